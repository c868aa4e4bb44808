/*
 * Holds the activity and a channel id and, when run, looks the id up in the channel manager's
 * cache. A channel that is not cached by then is skipped, so nothing opens and nothing is tried
 * again.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.channels.Channel;

/**
 * Opens the channel of a tapped notification once the main screen is built: the channel the push
 * cached becomes the current one, the state the back key reads is set, and the panel slides in.
 */
class ChannelOpenRunnable implements Runnable {
    final DialerPadActivity activity;
    final String channelId;

    ChannelOpenRunnable(DialerPadActivity activity, String channelId) {
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        Channel channel = activity.channelDataController.getChannelCache().get(channelId);
        // The cache is read when the runnable runs, not when it is built, so a channel cached in
        // between is still found.
        if (channel != null) {
            activity.channelDataController.setCurrentChannel(channel);
            activity.channelDataController.onChannelSelected(channel);
            activity.uiState.setOnHold(true);
            activity.dialerPadFragment.getMicFrameLayout().openChannelPanel();
        }
    }
}
