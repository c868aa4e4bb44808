/*
 * Passes a SyncItem through a background step and applies it on the main thread, both under the
 * manager's mutex. A result is stored as syncState and announced only when its request time still
 * equals pendingMessageTime, so an older response is dropped; pendingRequest is cleared either
 * way.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

class SnapshotCommitTask extends AsyncTask<SyncItem, Void, SyncItem> {
	final SnapshotSuccessHandler parent;

	SnapshotCommitTask(SnapshotSuccessHandler parent) {
		this.parent = parent;
	}

	@Override
	protected SyncItem doInBackground(SyncItem... params) {
		return validateInBackground(params);
	}

	@Override
	protected void onPostExecute(SyncItem channel) {
		commitResult(channel);
	}

	protected SyncItem validateInBackground(SyncItem... params) {
		synchronized (parent.sync.mutex) {
			return params[0];
		}
	}

	protected void commitResult(SyncItem channel) {
		synchronized (parent.sync.mutex) {
			// Only apply the result of the most recent request
			if (parent.chatId == parent.sync.pendingMessageTime) {
				channel.timestamp = parent.chatId;
				parent.sync.syncState = channel;

				parent.sync.notifyGroupAdded(channel);
			}

			parent.sync.pendingRequest = null;
		}
	}
}
