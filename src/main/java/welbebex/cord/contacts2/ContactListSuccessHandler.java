/*
 * Volley success listener that casts the response to a list of contact lists and hands it, with
 * the index given at construction, to ContactsManager.computeDiff.
 */
package welbebex.cord.contacts2;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactListSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final ContactIndex index;

	ContactListSuccessHandler(ContactsManager parent, ContactIndex index) {
		sync = parent;
		this.index = index;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object object) {
		ArrayList<ArrayList<UserData>> contacts = (ArrayList) object;

		sync.computeDiff(contacts, index);
	}
}
