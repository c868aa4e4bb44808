/*
 * When the audio download fails, clears the sending flag so a later playback request isn't
 * blocked. The file path argument is ignored.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;

class SyncFailureCallback extends ResultListener {
    final NotificationPlaybackListener playbackListener;

    SyncFailureCallback(NotificationPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public void onString(String filePath) {
        playbackListener.wearManager.sending = false;
    }
}
