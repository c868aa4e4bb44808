/*
 * Reacts to a detail callback for one contact row, but only while the contact is not yet loaded.
 * An unblocked contact is marked loaded, shown as added and fetched from the server. A blocked
 * contact that is not active is shown as requested, and a friend request is sent.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.contacts.ContactListItem;

import java.util.ArrayList;

class ContactRowCallback extends ResultListener {

    final ContactsAdapter adapter;
    final UserData contact;
    final ContactListItem row;
    final String userNameIfAdded;
    final String userNameIfRequested;

    ContactRowCallback(ContactsAdapter ad, UserData c, ContactListItem r, String uA, String uR) {
        adapter = ad;
        contact = c;
        row = r;
        userNameIfAdded = uA;
        userNameIfRequested = uR;
    }

    @Override
    public void onDetails(String displayName, String phoneNumber, String offset, String avatarUrl, int level) {

        if (!contact.isLoaded()) {
            if (!contact.isBlocked()) {
                // The loaded flag is set before the fetch, so a repeated callback for the same
                // contact fails the outer check and does nothing.
                contact.setLoaded(true);

                // SHOW CHECK
                row.showSelectionIcon();
                row.hideAddIcon();
                row.setUserName(userNameIfAdded);

                ArrayList<Long> ids = new ArrayList<>();
                // The cord key must parse as a long, or Long.valueOf throws.
                ids.add(Long.valueOf(contact.getCordKey()));

                adapter.contactsController.fetchContactsFromServer(ids);
                adapter.contactsController.notifyFinished();
            } else if (!contact.isActive()) {
                row.setIsPrivateAccount(true);
                row.showSelectionIcon();
                row.hideAddIcon();
                row.setUserName(userNameIfRequested);

                adapter.contactsController.requestFriend(contact);
            }
        }
    }
}
