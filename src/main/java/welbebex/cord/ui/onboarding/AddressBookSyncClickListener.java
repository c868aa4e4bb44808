/*
 * Handles a tap on the address-book row of ColorScrollPage by putting that row into sync state 1
 * and then asking the page's contacts manager to refresh.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class AddressBookSyncClickListener implements View.OnClickListener {

    final ColorScrollPage owner;

    AddressBookSyncClickListener(ColorScrollPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.addressBookButton.setSyncState(1);
        owner.contactsController.refreshContacts();
    }
}
