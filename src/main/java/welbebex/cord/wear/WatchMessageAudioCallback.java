/*
 * Carries the recipient and duration read from the watch's data item across the asynchronous asset
 * load. It then passes them, with the loaded bytes, to sendWatchMessage, which answers failure for
 * empty bytes.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;

/**
 * Receives the audio of a message recorded on the watch and hands it on for sending.
 */
class WatchMessageAudioCallback extends ResultListener {
    final WearMessageController controller;
    final String recipientId;
    final long duration;

    WatchMessageAudioCallback(WearMessageController controller, String recipientId, long duration) {
        this.controller = controller;
        this.recipientId = recipientId;
        this.duration = duration;
    }

    @Override
    public void onBytes(byte[] bytes) {
        controller.sendWatchMessage(bytes, recipientId, duration);
    }
}
