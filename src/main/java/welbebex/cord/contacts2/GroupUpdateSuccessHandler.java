/*
 * On success, optionally queues a BlockDeleteRequest for the contacts given at construction, then
 * reports the updated contacts from the response to the manager and calls the completion listener
 * if one was supplied.
 */
package welbebex.cord.contacts2;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.api2.BlockDeleteRequest;

import java.util.ArrayList;

class GroupUpdateSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final boolean notifyGroup;
	final ArrayList contacts;
	final ResultListener callback;

	GroupUpdateSuccessHandler(ContactsManager parent, boolean notifyGroup,
	                          ArrayList contacts, ResultListener callback) {
		this.sync = parent;
		this.notifyGroup = notifyGroup;
		this.contacts = contacts;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object object) {
		ArrayList updatedContacts = (ArrayList) object;

		// When notifyGroup is false no block request is sent, but the change notification still
		// runs.
		if (notifyGroup) {
			BlockDeleteRequest asyncRequest = new BlockDeleteRequest(
					contacts, new GroupUpdateErrorHandler(this));
			CordApplication.getRequestQueue().add(asyncRequest);
		}

		sync.notifyContactsChanged(updatedContacts);
		if (callback != null) callback.onComplete();
	}
}
