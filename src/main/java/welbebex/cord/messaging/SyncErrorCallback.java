package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class SyncErrorCallback implements w {

    final SyncManager store;

    SyncErrorCallback(SyncManager store) {
        this.store = store;
    }

    @Override
    public void a(ac error) {
        // Notifies while holding store.lock, keeping it ordered with the success and failure
        // callbacks.
        synchronized (store.lock) {
            store.notifyError(error);
        }
    }
}
