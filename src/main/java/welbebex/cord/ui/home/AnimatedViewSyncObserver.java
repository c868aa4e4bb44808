/*
 * Passes favorites sync events to the home view. A start begins the nav bar refresh animation.
 * Connection failures, resume and stop mark the nav bar to stay open. Single messages and load
 * results go into the channel adapter.
 */
package welbebex.cord.ui.home;

import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.SyncObserverAdapter;

class AnimatedViewSyncObserver extends SyncObserverAdapter {
    final AnimatedView animatedView;
    AnimatedViewSyncObserver(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onStarted() {
        animatedView.getNavBar().startRefreshAnimation(null);
    }

    @Override
    public void onConnectionFailed(com.android.volley.VolleyError evt) {
        animatedView.getNavBar().markKeepOpen();
    }


    @Override
    public void onMessageReady(SyncMessage message) {
        // A ready message is added only while the dialer pad is not engaged. Otherwise this
        // observer drops it.
        if(!animatedView.dialerPadController.isEngaged()) {
            animatedView.channelAdapter.addChannel(message);
        }
    }

    @Override
    public void onSyncEvent(ChannelLoadResult result) {
        animatedView.channelAdapter.loadChannels(result);
    }

    @Override
    public void onResumed() {
        animatedView.getNavBar().markKeepOpen();
    }

    /**
     * Load failures leave the screen unchanged.
     */
    @Override
    public void onLoadFailed(com.android.volley.VolleyError result) {

    }

    @Override
    public void onStopped() {
        animatedView.getNavBar().markKeepOpen();
    }
}
