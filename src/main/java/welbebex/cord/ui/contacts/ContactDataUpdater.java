package welbebex.cord.ui.contacts;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.SyncItem;

/**
 * Pushes received contact data into the profile view and resets its state flags.
 */
class ContactDataUpdater extends ContactListListener {
    final GroupSettingsView profile;

    ContactDataUpdater(GroupSettingsView profile) {
        super();
        this.profile = profile;
    }

    @Override
    public void onEventReceived(SyncItem item) {
        profile.setContactUserData(item.contact);
    }
}
