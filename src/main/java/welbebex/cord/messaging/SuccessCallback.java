/*
 * Volley success listener that holds the manager's lock while it sets the page subject to its key,
 * clears the pending entry, reports the page ready, and resets if idle.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class SuccessCallback implements Response.Listener {

    final SyncManager store;

    final SyncMessage page;

    final String key;

    SuccessCallback(SyncManager store, SyncMessage page, String key) {
        this.store = store;
        this.page = page;
        this.key = key;
    }

    @Override
    public void onResponse(Object body) {
        synchronized (store.lock) {
            page.setSubject(key);
            store.pendingIds.remove(page.getKey());
            store.notifyMessageReady(page);
            store.resetTaskIfIdle();
        }
    }
}
