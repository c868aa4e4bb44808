/*
 * Relays ChannelManager events to a ChannelStripView: loaded channel data goes into its adapter,
 * and a channel change clears the adapter and recolours the pull line. Item updates are either
 * deferred or posted to the view's thread.
 */
package welbebex.cord.ui;

import java.util.ArrayList;

import welbebex.cord.util2.BitmapUtils;

final class ChannelStripListener extends welbebex.cord.channels.ChannelEventListener {
    final ChannelStripView outer;

    ChannelStripListener(ChannelStripView owner) {
        outer = owner;
    }

    @Override
    public void onChannelRemoved(welbebex.cord.channels.ChannelLoadResult data) {
        outer.adapter.loadChannels(data);
    }

    @Override
    public void onChannelChanged(welbebex.cord.channels.Channel newChannel) {
        outer.adapter.reset();
        outer.paint.setColor(BitmapUtils.parseColor(newChannel.getId()));
    }

    @Override
    public void onItemUpdated(welbebex.cord.messaging.SyncMessage update, welbebex.cord.model.UserData user) {
        // While the dialer pad is engaged the update is not applied; a pending refresh is flagged
        // instead.
        if (outer.dialerPadController.isEngaged()) {
            outer.channelData.setPendingRefresh(true);
        } else {
            outer.post(new StripMessageRunnable(this, update));
        }
    }

    @Override
    public void onFlagsUpdated(boolean isProtected, ArrayList<Integer> positions) {
        outer.channelData.flushPendingRequests();
    }

    @Override
    public void onPause() {
        outer.channelData.setPendingRefresh(true);
    }
}
