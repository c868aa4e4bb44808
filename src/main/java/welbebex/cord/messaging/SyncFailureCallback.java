/*
 * When a file download fails, removes the message key from downloadingIds under owner.lock, passes
 * the error to notifyChannelRemoved and lets the owner clear its request if idle.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class SyncFailureCallback implements Response.ErrorListener {
    final MessageManager2 owner;
    final SyncMessage message;

    SyncFailureCallback(MessageManager2 owner, SyncMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (owner.lock) {

            owner.downloadingIds.remove(message.getKey());
            owner.notifyChannelRemoved(error);

            owner.clearRequestIfIdle();
        }
    }
}
