/*
 * Volley error listener that holds the manager's lock while it drops the page's key from
 * pendingIds, reports the failure, and lets the manager reset its task if idle.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class FailureCallback implements Response.ErrorListener {

    final SyncManager store;

    final SyncMessage page;

    FailureCallback(SyncManager store, SyncMessage page) {
        this.store = store;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (store.lock) {
            store.pendingIds.remove(page.getKey());
            store.notifyLoadFailed(error);
            store.resetTaskIfIdle();
        }
    }
}
