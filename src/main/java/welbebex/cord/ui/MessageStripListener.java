/*
 * Relays ChannelManager events to a MessageStripView. Selected channel data fills its adapter, and
 * a channel change clears it and recolours the pull line. Removed items are deferred or posted to
 * the view's thread, and option changes may start message playback.
 */
package welbebex.cord.ui;

import java.util.ArrayList;

import welbebex.cord.util2.BitmapUtils;

final class MessageStripListener extends welbebex.cord.channels.ChannelEventListener {
    final MessageStripView outer;

    MessageStripListener(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onChannelSelected(welbebex.cord.channels.ChannelLoadResult data) {
        outer.adapter.loadChannels(data);
    }

    @Override
    public void onChannelChanged(welbebex.cord.channels.Channel newChannel) {
        outer.adapter.reset();
        outer.paint.setColor(BitmapUtils.parseColor(newChannel.getId()));
    }

    @Override
    public void onItemRemoved(welbebex.cord.messaging.SyncMessage update, welbebex.cord.model.UserData user) {
        if (outer.dialerPadController.isEngaged()) {
            outer.channelData.setPendingRefresh(true);
        } else {
            outer.post(new MessageStripRunnable(this, update));
        }
    }

    @Override
    public void onOptionsChanged(boolean isProtected, ArrayList<Integer> positions) {
        // Acts only while the current page is 1, and flushes pending requests first.
        if (outer.channelData.getCurrentPage() == 1) {
            outer.channelData.flushPendingRequests();

            if (isProtected) {
                // Playback starts only for a protected change, while the dialer pad is on hold but
                // not engaged, when the first fully visible position is at most the column count
                // (0 to 3 with 3 columns), and when positions is non-empty, which loadMessages
                // needs.
                if (outer.dialerPadController != null && !outer.dialerPadController.isEngaged()
                        && outer.dialerPadController.isOnHold() && outer.layoutManager.findFirstCompletelyVisibleItemPosition() < ViewDimens.getDialerColumnCount() + 1 && !positions.isEmpty()) {
                    outer.loadMessages(positions);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        outer.channelData.setPendingRefresh(true);
    }
}
