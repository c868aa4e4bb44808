/*
 * On success, stores each returned contact in the local database, queues a BlockDeleteRequest for
 * the list given at construction, reports completion to the caller's listener and reloads all
 * contacts.
 */
package welbebex.cord.contacts2;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.api2.BlockDeleteRequest;

import java.util.ArrayList;

class ContactsAddCallbackSuccess implements com.android.volley.Response.Listener {
	final ArrayList list;
	final ResultListener callback;
	final ContactsManager sync;

	ContactsAddCallbackSuccess(ContactsManager parent, ArrayList toBeBlocked,
	                           ResultListener callback) {
		this.sync = parent;
		this.list = toBeBlocked;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object object) {
		ArrayList<UserData> newContacts = (ArrayList) object;

		for (UserData contact : newContacts) {
			sync.db.insertContact(contact, 0);
		}

		BlockDeleteRequest asyncRequest = new BlockDeleteRequest(
				list, new ContactsAddCallbackError(this));
		CordApplication.getRequestQueue().add(asyncRequest);

		// The callback is called without a null check, unlike in GroupUpdateSuccessHandler, so
		// callers must pass one.
		callback.onComplete();

		sync.loadAllContacts();
	}
}
