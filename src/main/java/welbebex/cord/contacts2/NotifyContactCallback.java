/*
 * On success, reports the user key of the contact captured at construction to the manager's
 * number-changed notification. The response body itself is ignored.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class NotifyContactCallback implements Response.Listener {

    final ContactsManager owner;
    final UserData contact;

    NotifyContactCallback(ContactsManager mnger, UserData user) {
        owner = mnger;
        contact = user;
    }

    @Override
    public void onResponse(Object result) {
        owner.notifyNumberChanged(contact.getUserKey());
    }
}
