/*
 * On a successful lookup from loadChannelSettings, caches the returned Channel under the requested
 * id and posts a notification through notifyNewMessage with the channel's name, description and
 * id.
 */
package welbebex.cord.channels;

import com.android.volley.Response;

class ChannelAddSuccessListener implements Response.Listener {
    final String channelId;
    final ChannelManager manager;

    ChannelAddSuccessListener(ChannelManager manager1, String s) {
        manager = manager1;
        channelId = s;
    }

    @Override
    public void onResponse(Object obj) {
        manager.channelCache.put(channelId, (Channel) obj);
        Channel data = (Channel) obj;
        manager.notificationsController.notifyNewMessage(data.getName(), data.getDescription(), data.getId(), manager.channelSource, true);
    }
}
