/*
 * Discards errors from loadChannelMembers lookups, so a failure leaves the cache unchanged and
 * posts no notification at all.
 */
package welbebex.cord.channels;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListenerFour implements Response.ErrorListener {
    final ChannelManager manager;

    NoOpErrorListenerFour(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
