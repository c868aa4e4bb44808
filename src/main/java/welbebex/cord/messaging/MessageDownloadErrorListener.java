/*
 * Handles a failed message file download started by ensureMessageFile. It releases the message's
 * pending key so pruneCache can run again, and reports the error to listeners through
 * onChannelRemoved.
 */
package welbebex.cord.messaging;

class MessageDownloadErrorListener implements com.android.volley.Response.ErrorListener {
    final SyncMessage message;
    final MessageManager manager;

    MessageDownloadErrorListener(MessageManager manager, SyncMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        synchronized (manager.messagesLock) {
            manager.pendingFileIds.remove(message.getKey());
            manager.notifyListenersFailure(volleyError);
            manager.pruneCache();
        }
    }
}
