/*
 * On a failed request, removes the message's key from the manager's pending set and clears the
 * pending request, holding the same mutex the success handler takes.
 */
package welbebex.cord.contacts2;

import welbebex.cord.messaging.SyncMessage;

class ContactRemoveErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;
	final SyncMessage group;

	ContactRemoveErrorHandler(ContactsManager parent, SyncMessage group) {
		this.sync = parent;
		this.group = group;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		synchronized (sync.mutex) {
			sync.pendingMessageIds.remove(group.getKey());
			sync.clearPendingRequest();
		}
	}
}
