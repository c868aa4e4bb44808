/*
 * Main-thread half of UserUpdateListener. It is posted when an event arrives off the main thread
 * and repeats the same update there, so the adapter's list is read and changed on the UI thread.
 */
package welbebex.cord.ui;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.Iterator;

class MainThreadUpdateTask implements Runnable {
	final UserUpdateListener listener;
	final String userId;
	final String field;

	MainThreadUpdateTask(UserUpdateListener listener, String userId,
	                     String field) {
		this.listener = listener;
		this.userId = userId;
		this.field = field;
	}

	@Override
	public void run() {
		if (listener.adapter.items != null) {
			UserData data = new UserData();
			data.setCordKey(userId);
			// The probe has only the key set, so the lookup depends on UserData equality.
			int index = listener.adapter.items.indexOf(data);
			if (index != -1) {
				Iterator<SyncMessage> it = listener.adapter.items
						.get(index).getMessages().iterator();
				while (it.hasNext()) {
					SyncMessage message = it.next();
					// Only the first message whose client id equals field is updated: its attempt
					// count goes up by one, recording is turned off, and the page is refreshed.
					if (message.getClientId().equals(field)) {
						message.incrementAttempts();
						listener.adapter.dialerPadController.setRecording(false);
						listener.adapter.notifyItemChanged(index);
						break;
					}
				}
			}
		}
	}
}
