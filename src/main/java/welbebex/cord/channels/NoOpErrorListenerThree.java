/*
 * Discards errors from loadChannelMedia lookups, so a failure leaves the cache unchanged and posts
 * no notification at all.
 */
package welbebex.cord.channels;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListenerThree implements Response.ErrorListener {
    final ChannelManager manager;

    NoOpErrorListenerThree(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
