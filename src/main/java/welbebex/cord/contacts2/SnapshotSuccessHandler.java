/*
 * Casts the response to a SyncItem and commits it on the thread pool via SnapshotCommitTask,
 * carrying the request time that decides whether the result is still current.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

class SnapshotSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final long chatId;

	SnapshotSuccessHandler(ContactsManager parent, long chatId) {
		this.sync = parent;
		this.chatId = chatId;
	}

	@Override
	public void onResponse(Object object) {
		SyncItem appChannel = (SyncItem) object;
		SnapshotCommitTask task = new SnapshotCommitTask(this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appChannel);
	}
}
