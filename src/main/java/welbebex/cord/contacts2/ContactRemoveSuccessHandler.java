/*
 * On success, under the manager's mutex, sets the message's subject to the given group id, drops
 * its key from the pending set, reports the message as saved, then clears the pending request.
 */
package welbebex.cord.contacts2;

import welbebex.cord.messaging.SyncMessage;

class ContactRemoveSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final SyncMessage group;
	final String groupId;

	ContactRemoveSuccessHandler(ContactsManager parent, SyncMessage group, String groupId) {
		this.sync = parent;
		this.group = group;
		this.groupId = groupId;
	}

	@Override
	public void onResponse(Object object) {
		synchronized (sync.mutex) {
			group.setSubject(groupId);
			sync.pendingMessageIds.remove(group.getKey());

			sync.notifyMessageSaved(group);
			sync.clearPendingRequest();
		}
	}
}
