package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.model.UserData;

/**
 * Calls setContactHidden with false for the contact; a null contact is ignored.
 */
class ContactHideClickListener implements View.OnClickListener {

    final UserData contact;
    final ContactDetailView threadView;

    ContactHideClickListener(ContactDetailView v, UserData c) {
        contact = c;
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        if (contact != null) {
            threadView.contactsController.setContactHidden(contact.getCordKey(), false);
        }
    }
}
