package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.model.UserData;

/**
 * Asks to leave the group: the contacts controller's observers open the leave-group dialog for
 * its key. Does nothing for a null contact.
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
            threadView.contactsController.notifyNameChanged(contact.getCordKey());
        }
    }
}
