/*
 * Handles a failed download started by refreshMessageFile by releasing its pending key and
 * trimming the cache, without telling listeners. A key left in pendingFileIds would keep
 * pruneCache from doing anything.
 */
package welbebex.cord.messaging;

class MessageFetchErrorListener implements com.android.volley.Response.ErrorListener {
    final SyncMessage message;
    final MessageManager manager;

    MessageFetchErrorListener(MessageManager manager, SyncMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        synchronized (manager.messagesLock) {
            manager.pendingFileIds.remove(message.getKey());
            manager.pruneCache();
        }
    }
}
