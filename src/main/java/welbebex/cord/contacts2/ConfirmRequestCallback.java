package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;

/**
 * After a friend request is confirmed, saves the contact locally before reloading all contacts, so
 * the reload includes it.
 */
class ConfirmRequestCallback implements x {

    final ContactsManager manager;

    ConfirmRequestCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(Object result) {
        UserData contact = (UserData)result;
        // The second argument to saveContact is 0.
        manager.db.saveContact(contact, 0);
        manager.loadAllContacts();
        CordApplication.trackEvent("Contacts", "Confirm friend request");
    }
}
