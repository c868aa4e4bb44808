/*
 * Converts a list of numeric id strings to longs on a background thread, then on the main thread
 * asks the manager to fetch those contacts, passing a ContactIdCallback whose completion does
 * nothing.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

import java.util.ArrayList;

class ContactIdTask extends AsyncTask<ArrayList<String>, Void, ArrayList<Long>> {
	final ContactsManager sync;

	ContactIdTask(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	protected ArrayList<Long> doInBackground(ArrayList<String>... params) {
		return parseIds(params);
	}

	@Override
	protected void onPostExecute(ArrayList<Long> result) {
		syncIds(result);
	}

	protected ArrayList<Long> parseIds(ArrayList<String>... params) {
		// Only the first argument list is read; e.g. ["12","7"] becomes [12, 7], and a non-numeric
		// entry throws NumberFormatException.
		ArrayList<String> ids = params[0];
		ArrayList<Long> list = new ArrayList<>();

		for (String strId : ids) {
			list.add(Long.parseLong(strId));
		}

		return list;
	}

	protected void syncIds(ArrayList<Long> ids) {
		sync.fetchContactsByIds(ids, new ContactIdCallback(this));
	}
}
