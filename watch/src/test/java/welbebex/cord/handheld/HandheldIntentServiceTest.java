/*
 * Runs HandheldIntentService on two actions of a new-message notification: play on the watch and
 * play on the phone. The watch starts with no audio, so it asks the phone for it. The test then
 * puts the audio item the phone would reply with, and checks that the watch caches it and marks
 * the message read. Messages the watch sends are read back through Phone.sent and SentMessages.
 */
package welbebex.cord.handheld;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.SentMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import welbebex.cord.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandheldIntentServiceTest {

    @Test
    public void playsANotifiedMessageOnTheWatchOrAsksThePhoneToPlayIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Declares a speaker on the watch before the notification is built.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);
        Phone.notifyMessage("Ada", "m1", "g1");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        // "Play": the watch has no copy yet, so it asks the phone for the audio, which the phone puts.
        handle(notification.actions[0]);
        // Fields joined by ":::": the phone's audio path, guid, message id and sender id, all from
        // notifyMessage("Ada", "m1", "g1").
        assertEquals("/phone/g1.wav:::g1:::m1:::ada", Phone.sent("play_on_watch_data_request"));
        PutDataMapRequest audio = PutDataMapRequest.create("/wearPlayback/audioData");
        // Four bytes are enough, since only the existence of the cached file is checked.
        audio.getDataMap().putAsset("AUDIO_DATA", Asset.createFromBytes(new byte[] {'R', 'I', 'F', 'F'}));
        audio.getDataMap().putString("guid", "g1");
        audio.getDataMap().putString("messageId", "m1");
        audio.getDataMap().putString("fromUserId", "ada");
        audio.getDataMap().putBoolean("playImmediately", true);
        Phone.put(audio);
        // The cache file name is "msg_" plus the guid.
        assertTrue(new File(context.getCacheDir(), "msg_g1").exists());
        // After playback, the read receipt goes out as message id, sender id and guid.
        assertEquals("m1:::ada:::g1", Phone.sent("mark_message_read_request"));

        // "Play on phone"
        handle(notification.actions[2]);
        // This action sends a whole DataMap serialised to bytes rather than text.
        DataMap playback = DataMap.fromByteArray(SentMessages.last("notification_playback"));
        assertEquals("g1", playback.getString("notification_message_guid"));
    }

    /** What the system does when the user picks a notification action that starts this service. */
    private static void handle(Notification.Action action) {
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        // handleIntent() runs the service's work on the test thread, so its effects are in place
        // when it returns. The idle then runs the callbacks it posted.
        Robolectric.buildIntentService(HandheldIntentService.class, intent).create().handleIntent();
        Phone.idle();
    }
}
