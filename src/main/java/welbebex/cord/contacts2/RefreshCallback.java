/*
 * Completion listener that reloads the phone contacts through the manager when an operation
 * finishes.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;

class RefreshCallback extends ResultListener {
	final ContactsManager sync;

	RefreshCallback(ContactsManager parent) { this.sync = parent; }

	@Override
	public void onComplete() {
		sync.loadPhoneContacts();
	}
}
