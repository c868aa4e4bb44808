/*
 * Copies a checkbox state into the shown contact's hidden flag and passes the same value to the
 * contacts controller's setPinned.
 */
package welbebex.cord.ui.contacts;

import android.widget.CompoundButton;

class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactDetailView owner;

    SelectionCheckListener(ContactDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // It skips when no contact is set or the flag already matches, so repeated events don't
        // call the controller again.
        if (owner.contactUser != null && owner.contactUser.isHidden() != isChecked) {
            owner.contactUser.setHidden(isChecked);
            owner.contactsController.setPinned(owner.contactUser, isChecked);
        }
    }

}
