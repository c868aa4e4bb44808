/*
 * Error callback for loadChannelData's inbox request; forwards the Volley error to each listener's
 * onFailure through notifyChannelsLoaded and leaves pendingRequest untouched.
 */
package welbebex.cord.channels;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChannelListErrorListener implements Response.ErrorListener {
    final ChannelManager manager;

    ChannelListErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyChannelsLoaded(error);
    }
}
