/*
 * On a successful confirm response, stores the returned contact locally, reloads the manager's
 * full contact list and records an analytics event.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;

class ConfirmRequestCallback implements Response.Listener {

    final ContactsManager manager;

    ConfirmRequestCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onResponse(Object result) {
        UserData contact = (UserData)result;
        // Inserted before the reload so that the reloaded list can include the newly confirmed
        // contact.
        manager.db.insertContact(contact, 0);
        manager.loadAllContacts();
        CordApplication.trackEvent("Contacts", "Confirm friend request");
    }
}
