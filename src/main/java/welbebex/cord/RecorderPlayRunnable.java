/*
 * Runs on the UI thread to place a saved recording. It sets the message position from the user
 * color, stops the microphone pulse and adds the message to the messages controller, using the
 * keypad visibility.
 */
package welbebex.cord;

import welbebex.cord.messaging.SyncMessage;

class RecorderPlayRunnable implements Runnable {
    final RecorderCallback callback;
    final SyncMessage message;

    RecorderPlayRunnable(RecorderCallback callback, SyncMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        message.setPosition(callback.fragment.currentUserController.getUserColor());
        // The preview is set twice: first from the controller, then to the new message, so the
        // message is what stays shown.
        callback.fragment.setGroupPreview(callback.fragment.dialerPadApplicationController.getGroupPreview());
        callback.fragment.getRecordingMicView().stopPulse();
        callback.fragment.setGroupPreview(message);
        callback.fragment.messagesController.addMessage(message, callback.fragment.dialerPadApplicationController.isKeypadVisible());
    }
}
