/*
 * Reacts to channel-controller events on behalf of a SwipeSuggestView. It feeds loaded channels to
 * the adapter, slides the suggest button as loading ends or comes back empty, and drives the nav
 * bar's refresh and keep-open calls.
 */
package welbebex.cord.ui;

import java.util.ArrayList;
import java.util.Date;

import welbebex.cord.channels.Channel;

class ChannelDataListener extends welbebex.cord.channels.ChannelEventListener {
    final SwipeSuggestView owner;

    ChannelDataListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onLoadEnd() {
        // Jumps the list to its last item once loading finishes, then moves the suggest button
        // toward minus its height.
        owner.channelList.scrollToPosition(owner.adapter.getItemCount() - 1);
        owner.hideSuggestBar();
    }

    @Override
    public void onEmpty() {
        owner.showSuggestBar();
    }

    @Override
    public void onChannelChanged(Channel channel) {
        // Stamps the changed channel with the current time before the adapter redraws every row.
        channel.setCreatedDate(new Date());
        owner.adapter.notifyDataSetChanged();
        owner.dialerPadController.notifyTouchStart();
    }

    @Override
    public void onReset() {
        owner.getNavBar().startRefreshAnimation(null);
    }

    @Override
    public void onChannelsLoaded(ArrayList<Channel> channels) {
        owner.adapter.setChannels(channels);
        // The nav bar is marked keep-open on both success and failure, so either outcome of a load
        // gets the same nav bar treatment.
        owner.getNavBar().markKeepOpen();
    }

    @Override
    public void onFailure(com.android.volley.VolleyError error) {
        owner.getNavBar().markKeepOpen();
    }
}
