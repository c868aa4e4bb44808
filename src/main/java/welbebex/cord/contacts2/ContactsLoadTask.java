/*
 * Reconciles a two-part contact list against a ContactIndex on a background thread, then on the
 * main thread publishes the index as the manager's snapshot and queries the phonebook. Element 1
 * of the list holds contacts whose phone numbers move out of the index's keys and values into
 * pendingKeys; element 0 holds remote contacts that are refetched by id only when the keep-in-sync
 * preference is on.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactsLoadTask extends AsyncTask<Void, Void, ContactIndex> {
	final ArrayList list;
	final ContactIndex index;
	final ContactsManager sync;

	ContactsLoadTask(ContactsManager parent, ArrayList list, ContactIndex index) {
		this.sync = parent;
		this.list = list;
		this.index = index;
	}

	@Override
	protected ContactIndex doInBackground(Void... params) {
		return reconcileContacts(params);
	}

	@Override
	protected void onPostExecute(ContactIndex result) {
		publishResult(result);
	}
	
	protected ContactIndex reconcileContacts(Void... params) {
		// Move matched phone numbers from the index into the pending keys
		for (UserData contact : (ArrayList<UserData>) list.get(1)) {
			if (index.keys.contains(contact.getPhone())) {
				// keys and values are parallel lists, so both are removed at the same position;
				// e.g. a phone found at position 2 drops keys[2] and values[2].
				int keyPosition = index.keys.indexOf(contact.getPhone());
				index.keys.remove(keyPosition);
				index.values.remove(keyPosition);
				index.pendingKeys.add(contact.getPhone());
			}
		}

		ArrayList<UserData> remoteContacts = (ArrayList) list.get(0);
		boolean autoSync = false;
		if (sync.prefs != null)
			autoSync = sync.prefs.getBoolean("welbebex.co.sharedprefs.KEY_KEEP_ADDRESS_BOOK_IN_SYNC", false);

		if (remoteContacts != null && !remoteContacts.isEmpty() && autoSync) {
			ArrayList<Long> ids = new ArrayList<>();

			for (UserData contact : remoteContacts) {
				ids.add(Long.valueOf(contact.getCordKey()));
			}

			// Don't care about a listener here
			sync.fetchContactsByIds(ids, (ResultListener) null);
		}

		return index;
	}

	protected void publishResult(ContactIndex result) {
		// The phonebook data is published to the snapshot
		sync.snapshot = result;

		sync.queryPhonebook(result, new ContactsLoadCallback(this));
	}
}
