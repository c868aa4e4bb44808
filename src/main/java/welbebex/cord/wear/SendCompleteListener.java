/*
 * Clears the notification manager's sending flag when audio playback stops, so the next playback
 * request from the watch can start.
 */
package welbebex.cord.wear;

import welbebex.cord.audio2.PlayerCallbacks;

class SendCompleteListener extends PlayerCallbacks {
    final WearNotificationManager wearManager;

    SendCompleteListener(WearNotificationManager wearManager) {
        this.wearManager = wearManager;
    }

    @Override
    public void onPlaybackStopped() {
        wearManager.sending = false;
    }
}
