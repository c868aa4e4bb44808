/*
 * Passes channel-controller events on to the conversation view. It updates the nav bar, recolors
 * and retitles the view when the channel changes, switches between the message list and the header
 * pager, and inserts incoming messages. Nav-bar calls that may arrive off the main thread are
 * posted as Runnable tasks, so the nav bar is only touched on the UI thread. On the main thread
 * the call is made directly. The listener is attached and detached through
 * ConversationView.registerListeners and unregisterListeners.
 */
package welbebex.cord.ui;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;

import welbebex.cord.channels.Channel;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import com.android.volley.VolleyError;

class ConversationEventListener extends ChannelEventListener {

    final ConversationView conversation;
    ConversationEventListener(ConversationView c) {conversation = c;}

    @Override
    public void onRefresh() {
        // Compares the calling thread's looper with the main looper. From a background thread the
        // nav bar call is posted to the view instead of running inline.
        if (Looper.myLooper()!=Looper.getMainLooper()) {
            conversation.post(new NavBarResetTask(this));
        } else {
            conversation.getNavBar().startRefreshAnimation(null);
        }
    }

    @Override
    public void onResume() {
        if (Looper.myLooper()!=Looper.getMainLooper()) {
            conversation.post(new NavBarRefreshTask(this));
        } else {
            conversation.getNavBar().startRefreshAnimation(null);
        }
    }

    @Override
    public void onStop() {
        if (Looper.myLooper()!=Looper.getMainLooper()) {
            conversation.post(new NavBarUpdateTask(this));
        } else {
            conversation.getNavBar().startRefreshAnimation(null);
        }
    }

    @Override
    public void onChannelLoaded(ChannelLoadResult res) {
        // Loaded results go to the adapter only when the current channel's flags differ from 7.
        // With flags of 7 the load result is dropped.
        if(conversation.channelController.getCurrentChannel().getFlags() != 7)
            conversation.messageAdapter.loadChannels(res);
    }

    @Override
    public void onChannelChanged(Channel item) {

        // Clears the adapter before restyling, so the list starts empty for the new channel.
        conversation.messageAdapter.reset();

        conversation.setChannelBackground(item.getStatus());

        // BitmapUtils.parseColor turns the channel id into a color for the nav bar, tab strip and
        // separator line. An empty or null id keeps the previous color.
        if (!TextUtils.isEmpty(item.getId())) {
            int intColor = BitmapUtils.parseColor(item.getId());
            conversation.setNavbarColor(intColor);
            conversation.tabStrip.setBackgroundColor(intColor);
            conversation.linePaint.setColor(intColor);
        }

        if (!TextUtils.isEmpty(item.getDescription())) {
            conversation.setNavbarText(item.getDescription());
        }

        // Shows the message list and hides the tabs and header when flags are not 7 and the
        // channel was last active at least 86,400,000 ms (24 hours) ago. Otherwise the header
        // pager and tab strip are shown. For example, a channel with flags 3 that was last active
        // 25 hours ago takes the first branch.
        if((item.getFlags() != 7
                && (new Date().getTime() - item.getLastActiveDate().getTime()) >= 86400000L)) {

                conversation.messageList.setVisibility(View.VISIBLE);
                conversation.tabStrip.setVisibility(View.GONE);
                conversation.headerPager.setVisibility(View.GONE);
                conversation.dialerPadController.notifyVolumeChanged(0.5f);
                conversation.channelController.setRefreshing(true);

        } else {
            conversation.messageAdapter.reset();
            conversation.messageList.setVisibility(View.GONE);
            conversation.tabStrip.setVisibility(View.VISIBLE);
            conversation.headerPager.setVisibility(View.VISIBLE);
            conversation.channelController.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        // Marks a refresh as pending in the channel controller and keeps the nav bar open while
        // channel work starts.
        conversation.channelController.setPendingRefresh(true);
        conversation.getNavBar().markKeepOpen();
    }

    @Override
    public void onAuthError(VolleyError error) {
    }

    @Override
    public void onError(VolleyError error) {
        conversation.getNavBar().markKeepOpen();
    }

    @Override
    public void onWarning(VolleyError error) {
        conversation.getNavBar().markKeepOpen();

    }

    @Override
    public void onDismissError(VolleyError error) {

        conversation.getNavBar().markKeepOpen();
    }
    @Override
    public void onItemAdded(SyncMessage item, UserData owner) {
        // While the dialer pad is engaged the message is not inserted and a pending refresh is
        // flagged instead. Otherwise the insertion is posted to the view's thread.
        if(conversation.dialerPadController.isEngaged()) {
            conversation.channelController.setPendingRefresh(true);
        } else
        conversation.post(new AddMessageTask(this, item));
    }

    @Override
    public void onFlagsChanged(boolean recorded, ArrayList<Integer> flags){
        conversation.channelController.flushPendingRequests();
        conversation.getNavBar().markKeepOpen();
        if(recorded) {
                if (conversation.dialerPadController != null && !conversation.dialerPadController.isEngaged() && conversation.dialerPadController.isOnHold() && conversation.dialerPadController.getSecondSecondaryButton().active){
                            if (conversation.messageLayoutManager.findFirstCompletelyVisibleItemPosition() < (ViewDimens.getDialerColumnCount() + 1) && conversation.messageList.getVisibility() == View.VISIBLE && !flags.isEmpty() && conversation.channelController.getSelectedIndex() == 0) {
                            }
                        }
                    }

            }

    @Override
    public void onOptionsChanged(boolean recorded, ArrayList<Integer> options){
        conversation.getNavBar().markKeepOpen();
    }

    @Override
    public void onFlagsUpdated(boolean recorded, ArrayList<Integer> flags){
            conversation.getNavBar().markKeepOpen();
    }

    @Override
    public void onLabelChanged(String label) {
        conversation.channelController.reloadChannelData();
    }

    @Override
    public void onDestroy() {
        conversation.getNavBar().markKeepOpen();
    }

    @Override
    public void onPause() {

        conversation.getNavBar().markKeepOpen();
    }
}
