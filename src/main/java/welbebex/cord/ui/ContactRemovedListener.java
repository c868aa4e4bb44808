/*
 * When a pair event arrives, this listener strips every message whose server id equals the pair id
 * from the matching contact's page and refreshes that page. It then asks the message manager to
 * connect.
 */
package welbebex.cord.ui;

import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.Iterator;

class ContactRemovedListener extends PageLoadListener {

	final ContactsAdapter adapter;

	ContactRemovedListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}

	// Removes the message with the given server id from the user's item.
	@Override
	public void onPairReady(String pairId, String dialerKey) {
		UserData user = new UserData();
		user.setCordKey(dialerKey);
		// The probe carries only the key, so the lookup depends on how UserData equality is
		// defined.
		int indexOfItem = adapter.items.indexOf(user);
		if(indexOfItem != -1) {
			UserData oldItem = adapter.items.get(indexOfItem);
			// The loop walks a copy, so removing messages from the item does not change the list
			// being iterated. Each match triggers its own refresh.
			Iterator<SyncMessage> it = new ArrayList<>(oldItem.getMessages()).iterator();
			while (it.hasNext()) {
				SyncMessage msg = it.next();
				if (msg.getServerId().equals(pairId)) {
					oldItem.removeMessage(msg);
					adapter.notifyItemChanged(indexOfItem);
				}
			}
		}
		// This runs whether or not the contact was found.
		adapter.dialerData.connect();
	}
}
