/*
 * Volley success listener that casts the response to a UserData and passes it to the owning
 * manager's contact-modified notification.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class AddContactCallback implements Response.Listener {

    final ContactsManager manager;

    AddContactCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onResponse(Object result) {
        // A response that is not a UserData throws ClassCastException here, before the manager is
        // notified.
        UserData user = (UserData)result;
        manager.notifyContactModified(user);
    }


}
