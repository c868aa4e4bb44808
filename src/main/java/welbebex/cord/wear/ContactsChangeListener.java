/*
 * Forwards contact-list events to ContactsSyncManager. A loaded list starts the pinned-contact
 * filtering, and an accepted or rejected contact is added to or removed from the pinned list.
 */
package welbebex.cord.wear;

import java.util.ArrayList;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.model.UserData;

class ContactsChangeListener extends ContactListListener {
    final ContactsSyncManager manager;

    ContactsChangeListener(ContactsSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onContactsLoaded(ArrayList<UserData> contacts) {
        manager.handleContactsLoaded(contacts);
    }

    @Override
    public void onContactAccepted(UserData user, boolean accepted) {
        manager.updatePinnedContact(user, accepted);
    }
}
