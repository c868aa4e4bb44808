package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Forwards a failure to the manager as a watch error.
 */
class ErrorHandlerCallback implements w {

    final ContactsManager manager;

    ErrorHandlerCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {
        manager.notifyWatchError(error);
    }
}
