package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Forwards a failure to the manager as a sync error.
 */
class ErrorForwardCallback implements w {

    final ContactsManager manager;

    ErrorForwardCallback(ContactsManager mnager) {
        manager = mnager;
    }

    @Override
    public void a(ac error) {
        manager.notifySyncError(error);
    }
}
