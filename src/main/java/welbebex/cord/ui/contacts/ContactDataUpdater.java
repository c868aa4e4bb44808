package welbebex.cord.ui.contacts;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.SyncItem;

/**
 * Pushes received contact data into the profile view and resets its state flags.
 */
class ContactDataUpdater extends ContactListListener {
    final ContactProfileView profile;

    ContactDataUpdater(ContactProfileView profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void onEventReceived(SyncItem item) {
        // Loads the received contact before clearing the flags, so the reset reflects a view that
        // already shows the new data.
        profile.setContactUserData(item.contact);
        // Leaves edit mode and clears the modified flag, since the shown data now comes from the
        // received item.
        profile.controller.setEditing(false);
        profile.controller.setModified(false);
    }
}
