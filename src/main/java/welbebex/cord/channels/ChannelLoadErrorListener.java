package welbebex.cord.channels;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Clears pendingRequest so the next loadUserChannels does not call cancel() on a request that has
 * already failed.
 */
class ChannelLoadErrorListener implements Response.ErrorListener {
    final ChannelManager manager;

    ChannelLoadErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyPendingError(error);
        manager.pendingRequest = null;
    }
}
