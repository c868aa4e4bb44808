/*
 * Completes a media download for one message: holding the manager's lock, it sets the message's
 * subject to the path it was built with and tells listeners the media is loaded for the stored
 * recipient.
 */
package welbebex.cord.messagecache;

import com.android.volley.Response;

import welbebex.cord.messaging.SyncMessage;

class MessageDownloadCallback implements Response.Listener {

    final MessageCacheManager manager;
    final SyncMessage message;
    final String filePath;
    final String recipientId;

    MessageDownloadCallback(MessageCacheManager manager, SyncMessage message,
                            String filePath, String recipientId) {
        this.manager = manager;
        this.message = message;
        this.filePath = filePath;
        this.recipientId = recipientId;
    }

    @Override
    public void onResponse(Object result) {
        synchronized (manager.lock) {
            message.setSubject(filePath);
            manager.notifyMediaLoaded(message, recipientId);
        }
    }
}
