package welbebex.cord.channels;

import com.a.a.x;

/**
 * Caches the looked-up channel under the id it was requested with, replacing any earlier entry.
 */
class ChannelCacheSuccessListener implements x {
    final String channelId;
    final ChannelManager manager;

    ChannelCacheSuccessListener(ChannelManager manager1, String s) {
        manager = manager1;
        channelId = s;
    }

    @Override
    public void a(Object obj) {
        manager.channelCache.put(channelId, (Channel) obj);
    }
}
