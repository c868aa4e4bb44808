package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.contacts2.SyncItem;

/**
 * Confirms the friend request from the item's user, then refreshes it on completion.
 */
class ContactRemoveClickListener implements View.OnClickListener {
    final ContactDetailView threadView;
    final SyncItem contactDetail;

    ContactRemoveClickListener(ContactDetailView v, SyncItem d) {
        contactDetail = d;
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        threadView.contactsController.fetchProfileWithCallback(contactDetail.contact.getCordKey(),
                new ContactRemoveCallback(this));
    }
}
