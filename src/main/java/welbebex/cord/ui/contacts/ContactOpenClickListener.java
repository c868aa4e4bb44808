/*
 * Click handler that passes the bound item's contact to requestFriend on the contacts controller,
 * reading it from the item at click time.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.contacts2.SyncItem;

class ContactOpenClickListener implements View.OnClickListener {
    final ContactDetailView threadView;
    final SyncItem contactDetail;

    ContactOpenClickListener(ContactDetailView v, SyncItem d) {
        threadView = v;
        contactDetail = d;
    }

    @Override
    public void onClick(View v) {
        threadView.contactsController.requestFriend(contactDetail.contact);
    }
}
