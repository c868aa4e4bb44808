/*
 * Drives the phone's launcher activity end to end under Robolectric, using the PhoneRun helpers to
 * sign in, set up state on PhoneRun.server(), launch the screen and poll with await. Each test
 * signs in and seeds the server before launching, so the screen meets the kill switch, messages or
 * network state on startup. Input is simulated with touch on views found in the decor tree. Timed
 * behaviour is moved forward by idling the main looper for virtual time rather than by waiting.
 */
package welbebex.cord.dialerPad;

import android.view.ViewGroup;
import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welbebex.cord.PhoneRun;
import welbebex.cord.audio2.PlayerCallbacks;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.GoodbyeView;
import welbebex.cord.ui.MicBubbleView;
import welbebex.cord.ui.NoInternetBanner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.find;
import static welbebex.cord.PhoneRun.touch;

/** The phone's main screen: the kill switch, recording from the mic, playing, favorites. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reports whether a GoodbyeView is attached directly to the window's decor view. Only the
     * decor's immediate children are checked, so a GoodbyeView nested deeper reads as false.
     */
    static boolean shutDown(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GoodbyeView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theKillSwitchShutsTheMainScreenAndTheNormalConfigLetsItRun() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        PhoneRun.server().setKillSwitch(true);
        Activity screen = PhoneRun.launch();
        PhoneRun.await(() -> shutDown(screen));

        PhoneRun.server().setKillSwitch(false);
        Activity again = PhoneRun.launch();
        // It starts shut (the stored answer) and opens when the config says so.
        PhoneRun.await(() -> !shutDown(again));
    }

    @Test
    public void holdingTheMicRecordsAMessageForTheContactSheet() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        MicBubbleView mic = find(screen.getWindow().getDecorView(), MicBubbleView.class);
        // The first press asks for the microphone.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        PhoneRun.await(() -> true);
        // Robolectric records the last permission request the activity made, and its first
        // requested permission must be the microphone.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A press released before the record sound ends records nothing; the next press records.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        // Two seconds of virtual main-looper time let the released press's one-second record sound
        // finish before the next press starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(mic, MotionEvent.ACTION_DOWN);
        // The record sound plays (one second), then the recorder starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialerPadActivity main = (DialerPadActivity) screen;
        PhoneRun.await(() -> main.uiState.isDialing());
        // This is a real-time sleep, unlike the virtual looper idles above, so the recording lasts
        // 300 ms of wall-clock time before the release.
        Thread.sleep(300);
        touch(mic, MotionEvent.ACTION_UP);
        // Saved, it is queued and the contact sheet comes up to pick its recipients.
        PhoneRun.await(() -> main.dialerPadFragment.getRecipientSelectView().isOnscreen());
        // The preview's subject is a file path. The file must exceed 44 bytes, the size of the
        // header SendVoiceMessageTest.wav writes, so it holds more than a bare WAV header.
        assertTrue(new File(main.dialerPadFragment.getRecipientSelectView().getPreviewMessage().getSubject()).length() > 44);

        // Back closes the sheet first; on the plain screen it leaves the app.
        main.onBackPressed();
        PhoneRun.await(() -> !main.dialerPadFragment.getRecipientSelectView().isOnscreen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Searches the view tree depth first in child order, checking a view before its children.
     * Returns the first FaceView whose message data is non-null, or null when there is none.
     */
    static FaceView faceWithMessage(View root) {
        if (root instanceof FaceView && ((FaceView) root).getMessageData() != null) {
            return (FaceView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                FaceView found = faceWithMessage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAFaceWithAMessagePlaysItAndMarksItRead() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        PhoneRun.server().sendMessage(bob, ann, new byte[8000], 1.0);
        DialerPadActivity screen = (DialerPadActivity) PhoneRun.launch();
        View root = screen.getWindow().getDecorView();
        PhoneRun.await(() -> faceWithMessage(root) != null);
        FaceView face = faceWithMessage(root);
        // A one-element array lets the anonymous listener set a flag the test reads. The listener
        // is added before the tap so the start of playback cannot be missed.
        boolean[] played = {false};
        screen.audioPlayerController.addListener(new PlayerCallbacks() {
            @Override
            public void onPlaybackStarted() {
                played[0] = true;
            }
        });
        // A tap grows the face; grown, it plays its message.
        touch(face, MotionEvent.ACTION_DOWN);
        touch(face, MotionEvent.ACTION_UP);
        // Gives 300 ms of virtual looper time for the face to grow and start playing. played is
        // then checked once, without polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(played[0]);
        PhoneRun.await(() -> PhoneRun.server().requests().contains("POST /message/read -> 200"));
    }

    @Test
    public void theOfflineBannerShowsWithoutANetwork() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is cleared before launch, so the screen starts offline and the banner
        // must already be visible, with no await.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity screen = PhoneRun.launch();
        NoInternetBanner banner = find(screen.getWindow().getDecorView(), NoInternetBanner.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
