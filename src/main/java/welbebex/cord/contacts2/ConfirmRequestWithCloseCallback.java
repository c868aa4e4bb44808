package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

/**
 * Same steps as confirming a request, then signals the listener once the save, reload and tracking
 * have run.
 */
class ConfirmRequestWithCloseCallback implements x {

    final ContactsManager manager;
    final ResultListener callback;

    ConfirmRequestWithCloseCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void a(Object result) {
        UserData contact = (UserData)result;
        manager.db.saveContact(contact, 0);
        manager.loadAllContacts();
        CordApplication.trackEvent("Contacts", "Confirm friend request");
        // Throws if the listener is null.
        callback.onComplete();
    }
}
