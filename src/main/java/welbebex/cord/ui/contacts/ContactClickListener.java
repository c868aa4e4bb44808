package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.model.UserData;

/**
 * Opens the contact's detail by key; does nothing for a null contact.
 */
class ContactClickListener implements View.OnClickListener {

    final UserData contact;
    final ContactDetailView threadView;

    ContactClickListener(ContactDetailView v, UserData c) {
        contact = c;
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        if (contact != null) {
            threadView.contactsController.openContact(contact.getCordKey());
        }
    }
}
