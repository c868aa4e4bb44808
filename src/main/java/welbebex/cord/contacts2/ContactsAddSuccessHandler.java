/*
 * Same flow as ContactsAddCallbackSuccess without a completion listener: each returned contact is
 * inserted into the database, a BlockDeleteRequest for the stored list is queued, and all contacts
 * reload.
 */
package welbebex.cord.contacts2;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;
import welbebex.cord.api2.BlockDeleteRequest;

import java.util.ArrayList;

class ContactsAddSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final ArrayList list;

	ContactsAddSuccessHandler(ContactsManager parent, ArrayList toBeBlocked) {
		this.sync = parent;
		this.list = toBeBlocked;
	}

	@Override
	public void onResponse(Object object) {
		ArrayList<UserData> newContacts = (ArrayList) object;

		for (UserData contact : newContacts) {
			sync.db.insertContact(contact, 0);
		}

		BlockDeleteRequest asyncRequest = new BlockDeleteRequest(
				list, new ContactsAddErrorHandler(this));
		CordApplication.getRequestQueue().add(asyncRequest);

		// The reload runs right after queueing, without waiting for the block request to finish.
		sync.loadAllContacts();
	}
}
