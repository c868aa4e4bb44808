/*
 * Deferred form of adding a message to a contact's page, run after a diff has been applied. It
 * looks the contact up again because the adapter's list may have been replaced in the meantime.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

class AddUserCallback extends ResultListener {

	final ContactsAdapter adapter;
	final UserData contact;
	final SyncMessage user;

	AddUserCallback(ContactsAdapter adapter, UserData contact,
                    SyncMessage user) {
		this.adapter = adapter;
		this.contact = contact;
		this.user = user;
	}

	@Override
	public void onComplete() {
		int idx = adapter.items.indexOf(contact);
		// Contacts no longer in the list are skipped, and so are messages the page already has.
		if (idx != -1 && !adapter.items.get(idx)
				.hasMessage(user)) {
			adapter.items.get(idx).addMessage(user);
			adapter.notifyItemChanged(idx);
		}
	}
}
