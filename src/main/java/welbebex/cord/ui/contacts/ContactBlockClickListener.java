package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.contacts2.SyncItem;

/**
 * Adds the item's user as a contact, then refreshes it when the add completes.
 */
class ContactBlockClickListener implements View.OnClickListener {
    final ContactDetailView threadView;
    final SyncItem contactDetail;

    ContactBlockClickListener(ContactDetailView v, SyncItem d) {
        threadView = v;
        contactDetail = d;
    }

    @Override
    public void onClick(View v) {
        threadView.contactsController.fetchContactWithCallback(contactDetail.contact.getCordKey(),
                new ContactBlockCallback(this));
    }
}
