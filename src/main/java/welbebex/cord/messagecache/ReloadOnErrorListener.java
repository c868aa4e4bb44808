package welbebex.cord.messagecache;

import com.a.a.ac;
import com.a.a.w;

/**
 * A failed feed request only sends onFinished; listeners get no error object.
 */
class ReloadOnErrorListener implements w {

    final MessageCacheManager manager;

    ReloadOnErrorListener(MessageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(ac error) {
        // onFinished is sent only on failure here; a successful load ends with onEventsLoaded.
        manager.notifyFinished();
    }
}
