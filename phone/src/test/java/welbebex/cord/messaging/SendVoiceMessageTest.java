/*
 * Sends one recorded clip through WearMessageSender. wav() writes the file, addMessage uploads it,
 * and sendMessageWithRecipients posts it to one recipient. The listener marks the two stages: the
 * upload through onPageReady and the post through onListReady. Numeric id 42 ties the stages
 * together; it is set on the clip and passed again with the recipient. wav() is public and static,
 * so MessageActionsTest builds its clip the same way.
 */
package welbebex.cord.messaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

import welbebex.cord.CordApplication;
import welbebex.cord.selection.SignedUrlCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class SendVoiceMessageTest {

    @Test
    public void aRecordedClipIsUploadedThroughASignedUrlAndPostedToItsRecipient() throws Exception {
        signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        // signed upload URLs are fetched when a recording starts
        SignedUrlCache urls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        urls.refreshSignedUrls();
        await(() -> !urls.isSignedUrlExpired());
        WearMessageSender sender = (WearMessageSender) CordApplication.getController("messagesController");
        final String[] sent = {null};
        final SyncMessage[] uploaded = {null};
        sender.addListener(new PageLoadListener() {
            @Override
            public void onPageReady(SyncMessage message) {
                uploaded[0] = message;
            }

            @Override
            public void onListReady(ArrayList<String> recipients, SyncMessage message) {
                sent[0] = recipients.get(0);
            }
        });

        SyncMessage clip = new SyncMessage();
        clip.setSubject(wav(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "audiorecordtest0.wav")));
        clip.setDurationMs(1000);
        clip.setNumericId(42L);
        sender.addMessage(clip, false);
        // Compared by identity: the same SyncMessage object given to addMessage must come back.
        await(() -> uploaded[0] == clip);
        sender.sendMessageWithRecipients(new ArrayList<>(Collections.singletonList(bob)), 42L);

        // the post waits until a second has passed since the recipients were chosen
        await(() -> {
            // Each poll advances 100 ms of virtual time, so the one-second delay passes after
            // about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return sent[0] != null;
        });
        assertEquals(bob, sent[0]);
        // The clip's upload must appear in the log as a PUT under /files/; the log becomes the
        // failure message if it is missing.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> r.startsWith("PUT /files/")));
        assertTrue(server().call(bob, "GET", "/user/dialer?limit=16", null).contains("\"duration\""));
    }

    /** One second of 44.1 kHz mono PCM16 silence with its WAV header, as AudioRecorder writes it. */
    public static String wav(File file) throws Exception {
        // Data size: 44100 samples × 1 channel × 2 bytes gives 88200 bytes for one second.
        int bytes = 88200;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.writeBytes("RIFF");
            // RandomAccessFile writes big-endian while WAV fields are little-endian, hence
            // reverseBytes on every number. This RIFF size is the file length minus 8: the 36
            // header bytes after it plus the data.
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            // A 16-byte fmt chunk follows, with format 1 (PCM) and 1 channel.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(44100));
            // Byte rate is 44100 × 2 = 88200, then block align of 2 bytes and 16 bits per sample.
            out.writeInt(Integer.reverseBytes(88200));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            // All-zero samples, so the clip is silence.
            out.write(new byte[bytes]);
        }
        return file.getAbsolutePath();
    }
}
