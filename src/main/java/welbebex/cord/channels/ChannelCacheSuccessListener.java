/*
 * Success callback for loadChannelDetails: stores the returned Channel in the manager's cache
 * under the id that was requested, and does nothing else.
 */
package welbebex.cord.channels;

import com.android.volley.Response;

class ChannelCacheSuccessListener implements Response.Listener {
    final String channelId;
    final ChannelManager manager;

    ChannelCacheSuccessListener(ChannelManager manager1, String s) {
        manager = manager1;
        channelId = s;
    }

    @Override
    public void onResponse(Object obj) {
        manager.channelCache.put(channelId, (Channel) obj);
    }
}
