/*
 * On logout, removes both the dialer and the pinned contact data items from the Wear data layer.
 */
package welbebex.cord.wear;

import welbebex.cord.account.UserListener;

class ContactsConnectionListener extends UserListener {
    final ContactsSyncManager manager;

    ContactsConnectionListener(ContactsSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoggedOut() {
        manager.sendDialerContacts();
        manager.sendPinnedContacts();
    }
}
