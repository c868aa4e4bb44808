/*
 * Casts the response to a single contact, hands it to the caller's listener through onChannelRef,
 * then tells the manager it was added; the listener is called without a null check.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class ResultForwardSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final ResultListener callback;

	ResultForwardSuccessHandler(ContactsManager parent,
	                            ResultListener callback) {
		this.sync = parent;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object object) {
		UserData contact = (UserData) object;

		callback.onChannelRef(contact);
		sync.notifyContactAdded(contact);
	}
}
