package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Forwards a fetch failure to the manager.
 */
class ErrorLogCallback implements w {

    final ContactsManager manager;

    ErrorLogCallback(ContactsManager mnger) {
        manager = mnger;
    }

    @Override
    public void a(ac error) {
        manager.notifyFetchError(error);
    }
}
