/*
 * Volley error listener that takes the sender's pendingLock, drops the page key from pendingIds,
 * then passes the stored key string to the ResultListener's onString.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import welbebex.cord.callback2.ResultListener;

class RemoveAndNotifyCallback implements Response.ErrorListener {

    final WearMessageSender loader;

    final SyncMessage page;

    final ResultListener requestHandler;

    final String key;

    RemoveAndNotifyCallback(WearMessageSender loader, SyncMessage page,
            ResultListener ri, String key) {
        this.loader = loader;
        this.page = page;
        this.requestHandler = ri;
        this.key = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (loader.pendingLock) {
            loader.pendingIds.remove(page.getKey());
            // This call runs inside the lock, so onString sees the key already removed from
            // pendingIds.
            requestHandler.onString(key);
        }
    }
}
