package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Only errors whose a.b is present are reported; otherwise syncStarted stays true and the failure
 * is dropped.
 */
class ValidatedListCallback implements w {

    final ContactsManager manager;

    ValidatedListCallback(ContactsManager owner) {
        manager = owner;
    }


    @Override
    public void a(ac error) {
        if(error.a != null && error.a.b != null) {
            manager.notifyRequestError(error);
            manager.syncStarted = false;
        }
    }
}
