/*
 * Handles a channel picked from the adapter. It makes that channel current on the channel
 * controller, reports the selection, and then reloads channel data, in that order, so the reload
 * runs against the newly set channel.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.channels.Channel;

class ChannelSelectListener extends ResultListener {
    final SwipeSuggestView owner;

    ChannelSelectListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onChannel(Channel channel) {
        owner.channelDataController.setCurrentChannel(channel);
        owner.channelDataController.onChannelSelected(channel);
        owner.channelDataController.reloadChannelData();
    }
}
