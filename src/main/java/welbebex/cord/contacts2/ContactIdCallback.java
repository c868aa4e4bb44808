/*
 * Listener handed to fetchContactsByIds by ContactIdTask; its completion hook does nothing.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;

class ContactIdCallback extends ResultListener {
	final ContactIdTask parent;

	ContactIdCallback(ContactIdTask parent) { this.parent = parent; }

	@Override
	public void onComplete() {

	}
}
