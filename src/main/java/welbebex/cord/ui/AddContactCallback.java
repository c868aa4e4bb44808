/*
 * Callback that, when it completes, reports a mute change with the value false to the dialer pad
 * controller.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class AddContactCallback extends ResultListener {

	final ContactsAdapter adapter;

	AddContactCallback(ContactsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onComplete() {
		adapter.dialerPadController.notifyMuteChanged(false);
	}
}
