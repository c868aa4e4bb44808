/*
 * Records a short clip through the recorder controller, then checks the saved WAV file and the
 * three filtered copies made from it. record() marks the dialer manager ready, listens for
 * onRecordingSaved, starts and stops recording with id 7, and waits for the saved SyncMessage.
 * Both tests sign in before they call it.
 */
package welbebex.cord.audio2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class RecordClipTest {

    private SyncMessage record() throws Exception {
        ((DialerPadManager) CordApplication.getController("dialerPadApplicationController")).setReady(true);
        AudioRecorderController recorder = (AudioRecorderController) CordApplication.getController("audioRecorderController");
        final SyncMessage[] saved = {null};
        recorder.addListener(new RecordingListener() {
            @Override
            public void onRecordingSaved(SyncMessage message, long id, int recordMode) {
                saved[0] = message;
            }
        });

        // The id 7 given to startRecording and startRecorder comes back as the clip's numeric id,
        // which the first test checks.
        recorder.startRecording(7L);
        // the main screen starts the recorder when the record cue has played
        recorder.startRecorder(7L, 0);
        // Real time passes here, 600 ms, so the recorder has audio to capture before
        // stopRecording(true) ends the clip.
        Thread.sleep(600);
        recorder.stopRecording(true);

        await(() -> saved[0] != null);
        return saved[0];
    }

    @Test
    public void aHeldRecordingIsSavedAsAWavFileAndReported() throws Exception {
        signIn("+12025550101", "Ann");
        SyncMessage clip = record();
        assertEquals(7L, clip.getNumericId());
        File wav = new File(clip.getSubject());
        // A canonical WAV header is 44 bytes, so a file longer than that holds samples beyond the
        // header.
        assertTrue(wav.getName().matches("audiorecordtest\\d+\\.wav") && wav.length() > 44);
    }

    @Test
    public void eachVoiceFilterWritesItsOwnCopyOfTheClip() throws Exception {
        signIn("+12025550101", "Ann");
        SyncMessage clip = record();
        DialerPadManager dialer = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        final SyncMessage[] filtered = {null};
        dialer.addListener(new DialerPadListener() {
            @Override
            public void onContactReloaded(SyncMessage message) {
                filtered[0] = message;
            }
        });
        dialer.setCurrentContact(clip); // the preview of the new clip
        // Index 0 is unused, so names[mode] lines up with modes 1 to 3.
        String[] names = {null, "_f_low.wav", "_f_high.wav", "_f_drunk.wav"};
        for (int mode = 1; mode <= 3; mode++) {
            // Cleared before each mode, so the await waits for this mode's reload and not for the
            // previous one.
            filtered[0] = null;
            dialer.updateContactResult(mode); // the filter buttons
            await(() -> filtered[0] != null);
            // getThumbnail(mode) gives the path of that mode's filtered copy. The assertion
            // message is the file name, so a failure shows which copy is wrong.
            File copy = new File(clip.getThumbnail(mode));
            assertTrue(copy.getName(), copy.getName().endsWith(names[mode]) && copy.length() > 44);
        }
    }
}
