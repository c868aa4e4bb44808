/*
 * Robolectric tests of the contact sheet that opens after a recording. A saved recording is handed
 * to the audio recorder controller, a contact's row is tapped, and the send must reach the server.
 * row and tap, which find and press a contact's row, are shared with the group, forward and SMS
 * tests. wav writes the audio file that the message points at.
 */
package welbebex.cord.ui.contacts;

import android.view.ViewGroup;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.MicFrameLayout;

import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.find;
import static welbebex.cord.PhoneRun.touch;

/** The contact sheet: after a recording, pick contacts and send. */
@RunWith(RobolectricTestRunner.class)
public class ContactSheetTest {

    /**
     * Depth-first search, root included, for the first ContactListItem whose user id equals
     * userId. The first match stops the walk, and null means no such row is in the tree.
     */
    public static ContactListItem row(View root, String userId) {
        if (root instanceof ContactListItem && userId.equals(((ContactListItem) root).getUserId())) {
            return (ContactListItem) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ContactListItem found = row(((ViewGroup) root).getChildAt(i), userId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A press then a release through PhoneRun.touch, with no move in between.
     */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    /** One second of silence, 16-bit mono at 44100 Hz, as the recorder writes it. */
    static String wav(Context context, String name) throws IOException {
        // Derived from one second of 16-bit mono audio: 44100 samples times 2 bytes gives 88200
        // data bytes, which follow a 44-byte header.
        int bytes = 88200;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // A standard little-endian RIFF/WAVE header. It holds the RIFF size of 36 plus the data, a
        // 16-byte fmt chunk for PCM format 1, 1 channel, 44100 Hz, a byte rate of 88200, a block
        // align of 2 and 16 bits, then the data chunk's size. The data bytes stay zero from
        // allocate, which is silence.
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), b.array());
        return file.getAbsolutePath();
    }

    @Test
    public void aRecordingGoesToTheContactsPickedOnTheSheet() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        Activity screen = PhoneRun.launch();
        MicFrameLayout frame = find(screen.getWindow().getDecorView(), MicFrameLayout.class);
        ContactPickerFragment sheet = frame.getRecipientSelectView();

        // What the recorder hands over when a recording is saved.
        SyncMessage message = new SyncMessage();
        // The subject holds the wav path. dispatchSaved below hands the message on as a freshly
        // saved recording, which brings up the sheet.
        message.setDurationMs(1500);
        message.setSubject(wav(screen, "rec.wav"));
        message.setNumericId(1000);
        ((AudioRecorderController) CordApplication.getController("audioRecorderController")).dispatchSaved(message, 1000, 0);
        PhoneRun.await(() -> sheet.isOnscreen() && row(sheet, bob) != null);
        tap(row(sheet, bob));
        sheet.sendButton.performClick();
        // The sender holds a message one second before it posts it.
        PhoneRun.await(() -> {
            // Each poll advances the looper 100 ms, so about ten polls cover the one-second hold.
            // The trailing space in "POST /message " leaves out requests on longer paths under
            // /message/.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return PhoneRun.server().requests().stream().anyMatch(r -> r.startsWith("POST /message "));
        });
    }

    @Test
    public void theContactsButtonShowsTheUsersContacts() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        Activity screen = PhoneRun.launch();
        MicFrameLayout frame = find(screen.getWindow().getDecorView(), MicFrameLayout.class);
        // Opening the sheet without any recording must still list the user's contacts.
        frame.openContactsView();
        PhoneRun.await(() -> frame.getRecipientSelectView().isOnscreen() && row(frame.getRecipientSelectView(), bob) != null);
    }
}
