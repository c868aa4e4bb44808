/*
 * Volley error listener that holds the manager's lock while it lets the manager reset its task if
 * idle and then reports the error.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class SyncErrorCallback implements Response.ErrorListener {

    final SyncManager store;

    SyncErrorCallback(SyncManager store) {
        this.store = store;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (store.lock) {
            store.resetTaskIfIdle();
            store.notifyError(error);
        }
    }
}
