/*
 * Hands a fetched user-channel list to listeners, then clears pendingRequest so the next
 * loadUserChannels finds no finished request to cancel; the response must be an ArrayList.
 */
package welbebex.cord.channels;

import com.android.volley.Response;

import java.util.ArrayList;

class ChannelListSuccessListener implements Response.Listener {
    final ChannelManager manager;

    ChannelListSuccessListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onResponse(Object obj) {
        ArrayList arraylist = (ArrayList) obj;
        manager.notifyChannelsListed(arraylist);
        manager.pendingRequest = null;
    }
}
