package welbebex.cord.audio2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class RecordClipTest {

    @Test
    public void aHeldRecordingIsSavedAsAWavFileAndReported() throws Exception {
        signIn("+12025550101", "Ann");
        ((DialerPadManager) CordApplication.getController("dialerPadApplicationController")).setReady(true);
        AudioRecorderController recorder = (AudioRecorderController) CordApplication.getController("audioRecorderController");
        final SyncMessage[] saved = {null};
        recorder.addListener(new RecordingListener() {
            @Override
            public void onRecordingSaved(SyncMessage message, long id, int recordMode) {
                saved[0] = message;
            }
        });

        recorder.startRecording(7L);
        // the main screen starts the recorder when the record cue has played
        recorder.startRecorder(7L, 0);
        Thread.sleep(600);
        recorder.stopRecording(true);

        await(() -> saved[0] != null);
        assertEquals(7L, saved[0].getNumericId());
        File wav = new File(saved[0].getSubject());
        assertTrue(wav.getName().matches("audiorecordtest\\d+\\.wav") && wav.length() > 44);
    }
}
