/*
 * Copies a switch toggle onto the shown contact's hidden flag and sends it to
 * contactsController.setPinned.
 */
package welbebex.cord.ui.contacts;

import android.widget.CompoundButton;

class FavoriteSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ContactDetailView owner;

    FavoriteSwitchListener(ContactDetailView contactDetailView) {
        owner = contactDetailView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // setContactUserData's setChecked calls also reach this method. The null and equality
        // checks keep them from writing back.
        if(owner.contactUser != null && owner.contactUser.isHidden() != checked) {
            owner.contactUser.setHidden(checked);
            owner.contactsController.setPinned(owner.contactUser, checked);
        }
    }
}
