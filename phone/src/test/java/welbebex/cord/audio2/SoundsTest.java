/*
 * Plays a message WAV through the player controller and checks its start and stop callbacks, then
 * plays the record and play cues and waits for what they report. event(name) wraps a name in a
 * TimestampHolder whose onChanged appends it to events, so the list shows the order in which the
 * callbacks fired.
 */
package welbebex.cord.audio2;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.TimestampHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.signIn;
import static welbebex.cord.messaging.SendVoiceMessageTest.wav;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {

    private final ArrayList<String> events = new ArrayList<>();

    private TimestampHolder event(final String name) {
        return new TimestampHolder() {
            @Override
            public void onChanged() {
                events.add(name);
            }
        };
    }

    @Test
    public void aMessageFilePlaysAndStopsAndTheCuesReportTheirEnd() throws Exception {
        signIn("+12025550101", "Ann");
        AudioPlayerController player = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        final long[] progress = {-1};
        player.addListener(new PlayerCallbacks() {
            @Override
            public void onPlaybackProgress(long timestamp, int index) {
                progress[0] = timestamp;
            }
        });

        String file = wav(new File(getApplication().getFilesDir(), "msg_guid"));
        // The assertion below expects the first holder to fire when playback starts and the second
        // when it stops.
        player.startRecording(new ArrayList<>(Arrays.asList(event("started"), event("stopped"))), file);
        await(() -> events.contains("started"));
        assertTrue(player.isFilePlaying());
        // The stop is asserted immediately with no await, so stopPlayback(false) must report
        // "stopped" before it returns.
        player.stopPlayback(false);
        assertEquals(Arrays.asList("started", "stopped"), events);

        // the record cue ends by reporting where the recording starts; the play cue calls back
        player.playRecordSound(7L, 0);
        player.playWithCallback(event("played"));
        await(() -> {
            // Advances the main looper 200 ms on each poll, so delayed work posted to it runs
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // 7 is the id given to playRecordSound, expected back through onPlaybackProgress.
            return progress[0] == 7L && events.contains("played");
        });
    }
}
