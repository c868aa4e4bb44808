/*
 * Error callback for loadHotChannelData; passes the error to each listener's onDismissError
 * through notifyChannelsUpdated and resets nothing.
 */
package welbebex.cord.channels;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HotChannelsErrorListener implements Response.ErrorListener {
    final ChannelManager manager;

    HotChannelsErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyChannelsUpdated(error);
    }
}
