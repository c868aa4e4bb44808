/*
 * Handles message events keyed by a user id and a message client id. It finds that user's page,
 * adds one attempt to the first message with that client id, turns recording off and refreshes the
 * page. When called off the main thread, it defers the whole update to a MainThreadUpdateTask.
 */
package welbebex.cord.ui;

import android.os.Handler;
import android.os.Looper;

import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.Iterator;

class UserUpdateListener extends MessageListenerAdapter {

	final ContactsAdapter adapter;

	UserUpdateListener(ContactsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onEvent(String userId, String field) {
		// Run on the UI thread
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// A new main-looper Handler is made for each event, and the posted task reads the list
			// only when it runs.
			new Handler(Looper.getMainLooper())
					.post(new MainThreadUpdateTask(this, userId, field));
		} else {
			// Nothing happens if the list is null or the user is not in it.
			if (adapter.items != null) {
				UserData data = new UserData();
				data.setCordKey(userId);
				int position = adapter.items.indexOf(data);
				if (position != -1) {
					Iterator<SyncMessage> it =
							adapter.items.get(position).getMessages()
									.iterator();
					while (it.hasNext()) {
						SyncMessage message = it.next();
						// The loop stops at the first match, so a second message with the same
						// client id is left alone.
						if (message.getClientId().equals(field)) {
							message.incrementAttempts();
							adapter.dialerPadController.setRecording(false);
							adapter.notifyItemChanged(position);
							break;
						}
					}
				}
			}
		}
	}
}
