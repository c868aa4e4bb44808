/*
 * Holds at most one watch message at a time, in pendingMessage. WatchMessageListener feeds in the
 * watch's requests, sendWatchMessage queues the audio with WearMessageSender and sets
 * pendingMessage, and WatchMessageSendListener later answers through replyToWatch, which always
 * clears the field. cancelWatchMessage clears it without sending an answer. Both listeners are
 * registered in the constructor and never removed here.
 */
package welbebex.cord.wear;

import android.content.Context;
import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.selection.SignedUrlCache;

/**
 * Phone end of the watch's message requests: sends the voice message the watch recorded
 * ("/wearNewMessage") and answers "/wearNewMessage/success" or "/failure", cancels it on
 * "cancel_sending_message", sends a message's audio back for "play_on_watch_data_request", marks
 * a message played on the watch as read, and readies an upload slot on "/handheldWakeup".
 */
public class WearMessageController implements UploadSink {

    private WearMessageListener messageListener = new WatchMessageListener(this);
    private PageLoadListener sendListener = new WatchMessageSendListener(this);
    private Context context;

    WearController wearController;
    WearMessageSender messageSender;

    /**
     * The watch message being sent; null when none is waiting for an answer.
     */
    SyncMessage pendingMessage;

    public WearMessageController(Context context, WearController wearController,
                                 WearMessageSender messageSender) {
        this.context = context;
        this.wearController = wearController;
        this.messageSender = messageSender;

        registerListeners();
    }

    private void registerListeners() {
        wearController.addListener(messageListener);
        messageSender.addListener(sendListener);
    }

    /**
     * Queues the recorded audio for the recipient. A message without audio or recipient is
     * answered with failure at once.
     */
    void sendWatchMessage(byte[] audio, String recipientId, long duration) {
        // Checked before pendingMessage is set, so a rejected message never becomes the one the
        // send listener matches.
        if (audio == null || audio.length == 0 || TextUtils.isEmpty(recipientId)) {
            replyToWatch(false);
            return;
        }
        SyncMessage message = new SyncMessage();
        message.setData(audio);
        message.setDurationMs(duration);
        // A second message sent before the first is answered overwrites it, so a success for the
        // first is no longer matched.
        pendingMessage = message;
        messageSender.queueWatchMessage(message, recipientId);
    }

    /**
     * The watch stopped waiting, so the message it sent is dropped from the head of the queue.
     */
    void cancelWatchMessage() {
        if (pendingMessage != null) {
            pendingMessage = null;
            // dropFirstMessage removes whatever is at the head of the sender's queue.
            messageSender.dropFirstMessage();
        }
    }

    /**
     * The watch is about to record; fetches signed upload URLs if none are left, so the message
     * can be uploaded when it arrives.
     */
    void prepareUpload() {
        // The cache is looked up by name at call time. When none is registered, the wake-up does
        // nothing.
        SignedUrlCache signedUrls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        if (signedUrls != null) {
            signedUrls.refreshSignedUrls();
        }
    }

    void replyToWatch(boolean success) {
        pendingMessage = null;
        // Either answer goes with an empty payload; the path alone tells the watch the outcome.
        wearController.sendMessage(success ? "/wearNewMessage/success" : "/wearNewMessage/failure", new byte[0]);
    }
}
