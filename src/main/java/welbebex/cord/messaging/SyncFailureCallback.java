package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

/**
 * Failure callback for an attachment download: the key is removed before listeners are told, so a
 * retry is not blocked.
 */
class SyncFailureCallback implements w {
    final MessageManager2 owner;
    final SyncMessage message;

    SyncFailureCallback(MessageManager2 owner, SyncMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void a(ac error) {
        synchronized (owner.lock) {

            owner.downloadingIds.remove(message.getKey());
            owner.notifyError(error);

            owner.clearRequestIfIdle();
        }
    }
}
