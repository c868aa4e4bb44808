/*
 * Passes the audio file named by a notification intent to the audio player controller. onReceive
 * fetches three controllers from the application registry, resolves a file path either from the
 * intent extras or from a locally stored message, and starts the player with a list of two tasks
 * attached.
 */
package welbebex.cord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;

import java.util.ArrayList;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public NotificationBroadcastReceiver() {
    }

    /**
     * Hands the voice message referenced by the notification intent to the audio player.
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AudioPlayerController audioPlayerController = (AudioPlayerController)
                CordApplication.getController("audioPlayerController");
        MessageManager dialerDataController = (MessageManager)
                CordApplication.getController("dialerDataController");
        WearMessageSender messagesController = (WearMessageSender)
                CordApplication.getController("messagesController");

        // getController returns null for an unregistered key, so the receiver exits quietly if any
        // of the three is missing.
        if (audioPlayerController == null || dialerDataController == null
                || messagesController == null) {
            return;
        }

        String filePath = intent.getStringExtra("welbebex.intent.extra.FILE_PATH");
        String fromUserId = intent.getStringExtra("welbebex.intent.extra.FROM_USER_ID");
        String messageGuid = intent.getStringExtra("welbebex.intent.extra.MESSAGE_GUID");
        String messageId = intent.getStringExtra("welbebex.intent.extra.MESSAGE_ID");

        // Without a file path in the intent, look the message up locally by its guid.
        if (TextUtils.isEmpty(filePath)) {
            // Only the client id is set, from the guid extra; after the local-file check the path
            // is taken from this message's subject.
            SyncMessage message = new SyncMessage();
            message.setClientId(messageGuid);

            if (!messagesController.hasLocalFile(message)) {
                return;
            }

            filePath = message.getSubject();
        }

        // Checked again because the subject read above can also be empty.
        if (!TextUtils.isEmpty(filePath)) {
            ArrayList<TimestampHolder> tasks = new ArrayList<TimestampHolder>();
            // Built from the sender id, both message ids and the two messaging controllers, and
            // placed before the no-op task in the list.
            TimestampHolder markReadTask = new NotificationMarkReadTask(this,
                    fromUserId, messagesController, messageId, dialerDataController, messageGuid);
            tasks.add(markReadTask);
            tasks.add(new NotificationNoOpTask(this));

            // A file already playing is stopped before the new one starts.
            if (audioPlayerController.isFilePlaying()) {
                audioPlayerController.stopRecording();
            }
            audioPlayerController.startRecording(tasks, filePath);
        }
    }

}
