/*
 * Volley success listener for downloadMessageAudio; once the download finishes it records the
 * saved path on the message and passes that path to the caller.
 */
package welbebex.cord.messaging;

import welbebex.cord.callback2.ResultListener;

class DownloadSaveListener implements com.android.volley.Response.Listener {
    final WearMessageSender owner;
    final SyncMessage message;
    final String filePath;
    final ResultListener callback;

    DownloadSaveListener(WearMessageSender owner, SyncMessage message, String filePath, ResultListener callback) {
        this.owner = owner;
        this.message = message;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object obj) {
        // It takes pendingLock so the key removal cannot interleave with downloadMessageAudio's
        // check-and-add, letting the same key be downloaded again afterwards.
        synchronized (owner.pendingLock) {
            this.message.setSubject(this.filePath);
            this.owner.pendingIds.remove(this.message.getKey());
            this.callback.onString(this.filePath);
        }
    }
}
