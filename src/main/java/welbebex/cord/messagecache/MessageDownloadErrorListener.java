package welbebex.cord.messagecache;

import com.a.a.ac;
import com.a.a.w;

/**
 * Passes download errors on to listeners while holding the manager lock.
 */
class MessageDownloadErrorListener implements w {

    final MessageCacheManager manager;

    MessageDownloadErrorListener(MessageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(ac error) {
        synchronized (manager.lock) {
            // The listeners are not told which message failed.
            manager.notifyFailure(error);
        }
    }
}
