/*
 * Handles a tap on a confirm-request row by fetching that contact's profile through the
 * controller. FriendRequestCallback finishes the step after the fetch completes.
 */
package welbebex.cord.contacts2;

import android.view.View;

import welbebex.cord.model.UserData;

class FriendRequestClickListener implements View.OnClickListener {

    final ContactsAdapter adapter;
    final UserData contact;

    FriendRequestClickListener(ContactsAdapter a, UserData c) {
        adapter = a;
        contact = c;
    }

    @Override
    public void onClick(View v) {
        adapter.contactsController.fetchProfileWithCallback(contact.getCordKey(), new FriendRequestCallback(this));
    }
}
