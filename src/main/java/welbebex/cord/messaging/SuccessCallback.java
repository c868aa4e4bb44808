package welbebex.cord.messaging;

import com.a.a.x;

class SuccessCallback implements x {

    final SyncManager store;

    final SyncMessage page;

    final String key;

    SuccessCallback(SyncManager store, SyncMessage page, String key) {
        this.store = store;
        this.page = page;
        this.key = key;
    }

    @Override
    public void a(Object body) {
        synchronized (store.lock) {
            // The subject, pending id removal and notification happen together under store.lock.
            page.setSubject(key);
            store.pendingIds.remove(page.getKey());
            SyncManager.notifyMessageReady(store, page);
            // Called after the pending id is removed, so the idle check can see the set is empty.
            store.resetTaskIfIdle();
        }
    }
}
