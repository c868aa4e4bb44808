/*
 * Handles notification actions on the watch, either asking the handheld to play a message or
 * playing the message's audio locally. The handheld, notifications and audio controllers are
 * looked up by key in onCreate, before any intent is handled. For local playback the audio is
 * looked for in the app cache as "msg_" plus the message guid. If it is absent, a start sound
 * plays and the handheld is asked for the data. Otherwise the start sound plays and the message
 * follows from its completion callback.
 */
package welbebex.cord.handheld;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import welbebex.cord.CordWearApplication;
import welbebex.cord.audio.AudioPlayerControllerW;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.notifications.NotificationsControllerW;

import java.io.File;

public class HandheldIntentService extends IntentService {
    private static final String LOG_TAG = HandheldIntentService.class.getSimpleName();

    private HandheldController handheldController;
    private NotificationsControllerW notificationsController;
    private AudioPlayerControllerW audioPlayerControllerW;

    public HandheldIntentService() {
        super(HandheldIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        Log.v(LOG_TAG, "creating HandheldIntentService");
        super.onCreate();

        // Each key must map to a controller of the cast type, or the cast throws when the service
        // is created.
        handheldController = (HandheldController) CordWearApplication.getControllerAtKey("handheldController");
        notificationsController = (NotificationsControllerW) CordWearApplication.getControllerAtKey("notificationsController");
        audioPlayerControllerW = (AudioPlayerControllerW) CordWearApplication.getControllerAtKey("audioPlayerController");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(LOG_TAG, "onHandleIntent:" + intent);
        // Actions are matched by substring, and the playback check runs first, so an action
        // containing both markers takes this branch.
        if (intent.getAction().contains("notification_playback")){
            //ask the handheld to play back the notification.
            notificationsController.requestHandheldToPlayMessage(intent);
        } else if (intent.getAction().contains("PLAY_ON_WATCH")) {
            String messableId = intent.getStringExtra("notification_message_guid");
            String audioMessageId = intent.getStringExtra("notification_message_id");
            String fileUri = intent.getStringExtra("notification_audio_filepath");
            String senderId = intent.getStringExtra("notification_from_id");
            File messageAudioFile = new File(getApplicationContext().getCacheDir(), "msg_" + messableId);
            // check if file exists on watch
            if (!messageAudioFile.exists()) {
                Log.d("wearplayback", "file does not exist on watch! requesting from handheld...");
                // if not, request the file from the handheld
                String filters = fileUri + ":::" + messableId + ":::" + audioMessageId + ":::" + senderId;
                audioPlayerControllerW.playStartEffect();
                handheldController.sendMessageToHandheld("play_on_watch_data_request", filters.getBytes());
            } else {
                // if true, then play the message
                Log.d("wearplayback", "file exists on watch! playing!");

                // The message starts only from the start effect's callback, so it follows the
                // effect instead of overlapping it.
                audioPlayerControllerW.playStartEffect(new BasicCallbackW() {
                    @Override
                    public void fire() {
                        audioPlayerControllerW.playMessage(messageAudioFile, messableId, audioMessageId, senderId);

                    }
                });
            }
        }
    }
}
