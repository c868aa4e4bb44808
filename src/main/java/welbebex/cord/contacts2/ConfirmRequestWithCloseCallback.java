/*
 * Does the same steps as the plain confirm listener: local insert, full reload and analytics
 * event. It then calls onComplete on the caller's ResultListener.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class ConfirmRequestWithCloseCallback implements Response.Listener {

    final ContactsManager manager;
    final ResultListener callback;

    ConfirmRequestWithCloseCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void onResponse(Object result) {
        UserData contact = (UserData)result;
        manager.db.insertContact(contact, 0);
        manager.loadAllContacts();
        CordApplication.trackEvent("Contacts", "Confirm friend request");
        // Runs last, so the caller hears of completion only after the insert and the reload call
        // have been made.
        callback.onComplete();
    }
}
