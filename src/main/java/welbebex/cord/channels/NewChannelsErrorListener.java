/*
 * Error callback for loadNewChannelData; passes the error to each listener's onWarning through
 * notifyChannelsFailed and resets nothing.
 */
package welbebex.cord.channels;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NewChannelsErrorListener implements Response.ErrorListener {
    final ChannelManager manager;

    NewChannelsErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyChannelsFailed(error);
    }
}
