package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.model.UserData;

/**
 * Asks to remove the contact: the contacts controller's observers open the delete dialog for its
 * key (false = delete only). A null contact is ignored.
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
            threadView.contactsController.notifyMuteChanged(contact.getCordKey(), false);
        }
    }
}
