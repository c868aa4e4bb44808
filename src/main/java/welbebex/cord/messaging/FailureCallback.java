package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class FailureCallback implements w {

    final SyncManager store;

    final SyncMessage page;

    FailureCallback(SyncManager store, SyncMessage page) {
        this.store = store;
        this.page = page;
    }

    @Override
    public void a(ac error) {
        synchronized (store.lock) {
            // The id is cleared before resetTaskIfIdle so a failed load does not keep the task
            // active.
            store.pendingIds.remove(page.getKey());
            SyncManager.notifyLoadFailed(store, error);
            store.resetTaskIfIdle();
        }
    }
}
