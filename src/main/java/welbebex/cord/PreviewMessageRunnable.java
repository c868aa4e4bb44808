/*
 * Posted to the UI thread by RecordingCallback.onRecordingSaved. It stamps a saved recording with
 * the user's color as its position and the given time as its numeric ID. If the keypad is hidden,
 * it opens the forward contact sheet with the recording. It then adds the recording to the message
 * list.
 */
package welbebex.cord;

import welbebex.cord.messaging.SyncMessage;

class PreviewMessageRunnable implements Runnable {

    /* Member Variables
     ******************************************************************************************/

    final RecordingCallback callback;
    final SyncMessage message;
    final long time;

    /* Constructors
     ******************************************************************************************/

    PreviewMessageRunnable(RecordingCallback callback, SyncMessage message, long time) {
        this.callback = callback;
        this.message = message;
        this.time = time;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void run() {
        message.setPosition(callback.fragment.userColor);
        message.setNumericId(time);

        // Only when the keypad is hidden does the message become the picker's preview and the
        // current contact before the sheet opens; with the keypad up it is only added below.
        if (!callback.fragment.dialerPadController.isKeypadVisible()) {
            callback.fragment.getRecipientSelectView()
                    .setPreviewMessage(message);

            callback.fragment.dialerPadController.setCurrentContact(message);
            callback.fragment.showForwardContactSheet(false);
        }

        // A pending dispatch flag is used once: the message is marked as sending and the flag is
        // cleared, so the next saved recording starts unmarked.
        if (callback.fragment.channelActionController.isDispatched()) {
            message.setSending(true);
            callback.fragment.channelActionController.setDispatched(false);
        }

        // The keypad visibility is read again here and passed along with the message.
        callback.fragment.messagesController.addMessage(message,
                callback.fragment.dialerPadController.isKeypadVisible());
    }
}
