/*
 * Relays contact-list events to the search view: a removed group swaps the list adapter to the
 * bundle's third cursor, while a selected or updated group reloads favorites.
 */
package welbebex.cord.ui;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts3.CursorBundle;

class ContactsObserver extends ContactListListener {
	final ContactSearchView outer;

	ContactsObserver(ContactSearchView outer) {
		this.outer = outer;
	}


	@Override
	public void onGroupRemoved(CursorBundle cursors) {
		outer.tokenAdapter.swapCursor(cursors.thirdCursor);
	}

	@Override
	public void onGroupSelected(CursorBundle cursors) {
		outer.contactsController.loadFavorites();
	}

	@Override
	public void onGroupUpdated(CursorBundle cursors) {
		outer.contactsController.loadFavorites();
	}
}
