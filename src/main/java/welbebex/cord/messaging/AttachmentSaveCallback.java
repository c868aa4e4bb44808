/*
 * On a successful file download, stores the saved path as the message subject, drops its key from
 * downloadingIds, reports the message and lets the owner clear its request, all under owner.lock.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class AttachmentSaveCallback implements Response.Listener {
    final MessageManager2 owner;
    final SyncMessage message;
    final String path;

    AttachmentSaveCallback(MessageManager2 owner, SyncMessage message, String path) {
        this.owner = owner;
        this.message = message;
        this.path = path;
    }

    @Override
    public void onResponse(Object result) {
        synchronized (owner.lock) {
            message.setSubject(path);
            owner.downloadingIds.remove(message.getKey());
            owner.notifyMessageAdded(message);
            owner.clearRequestIfIdle();
        }
    }
}
