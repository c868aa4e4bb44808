/*
 * Drives account flows through CurrentUserController against the CordServer helper. Each test
 * checks two things: the event strings the controller broadcasts and what the server recorded. A
 * test signs in through PhoneRun, registers an Events recorder with listen and makes one
 * controller call. It then lets await idle the main looper until the expected string or server
 * state shows up. restart reruns the Application's onCreate, so a test can check what survives
 * only through the saved preferences.
 */
package welbebex.cord;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welbebex.cord.account.UserListener;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.server.CordServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.users;

/** The account through the app's own CurrentUserController. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Records the account events the controller fans out. */
    static class Events extends UserListener {
        /**
         * Event strings in arrival order. Tests match them by exact text, so the prefixes written
         * below must agree with the strings the assertions wait for.
         */
        final List<String> seen = new ArrayList<>();

        @Override public void onUserLoaded(UserData u) { seen.add("loaded " + u.getUsername()); }
        @Override public void onSessionExpired() { seen.add("expired"); }
        @Override public void onSignedIn(String formatted, Phonenumber.PhoneNumber n) { seen.add("pin sent " + formatted); }
        @Override public void onStateReset() { seen.add("reset"); }
        @Override public void onLoggedOut() { seen.add("logged out"); }
        @Override public void onUsernameChanged(String name) { seen.add("username " + name); }
        /**
         * Recorded with the "username error" prefix followed by the code passed in; that is the
         * string usernameIsSavedOrRefusedWithTheServersCode waits on.
         */
        @Override public void onColorSet(int code) { seen.add("username error " + code); }
        @Override public void onColorHexChanged(String hex) { seen.add("colour " + hex); }
        @Override public void onUserRefreshed(UserData u) { seen.add("refreshed " + u.getUsername()); }
        @Override public void onUserChangedRemote(UserData u) { seen.add("remote " + u.getUsername()); }
        @Override public void onUserReplaced(UserData u) { seen.add("replaced " + u.getFirstName()); }
    }

    /**
     * restart rebuilds the controllers, so a recorder has to be registered again after each
     * restart, as the tests do.
     */
    static Events listen() {
        Events e = new Events();
        users().addListener(e);
        return e;
    }

    /** A process start: the Application builds its controllers again from the saved preferences. */
    static void restart() {
        // After sign-in this message equals the stored session cookie (see ApiLayerTest). Clearing
        // it makes the rebuilt app load the cookie from preferences instead of finding it in
        // memory.
        ApiErrorLog.setErrorMessage(null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void signUpResendAndSignInWithPin() throws Exception {
        CordServer server = server();
        Events events = listen();
        Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse("+14155550123", "US");
        users().signUp(number);
        // onSignedIn reports the number in national display form, so the wait is on the formatted
        // text, not the input string.
        await(() -> events.seen.contains("pin sent +1 415-555-0123"));
        users().signIn(number, "bad");
        // A wrong PIN must fire onStateReset and leave no current user.
        await(() -> events.seen.contains("reset"));
        assertFalse(users().hasCurrentUser());
        restart(); // "resend" after a restart: the number comes from the preferences
        // restorePhoneNumber sends sign-up again for the number saved before the restart. The
        // count of two covers the first signUp plus this one.
        users().restorePhoneNumber();
        await(() -> server.requests().stream().filter(r -> r.startsWith("POST /signup")).count() == 2);
        // pinFor gives the PIN the server issued for this number, so this sign-in succeeds.
        users().signIn(number, server.pinFor("+14155550123"));
        await(() -> users().hasCurrentUser());
        assertEquals("+14155550123", users().getCurrentUser().getPhone());
    }

    @Test
    public void theSavedSessionIsRestoredAtStartAndExpiresOn401() throws Exception {
        PhoneRun.signIn("+14155550124", "Ann");
        restart();
        // Checked before any await: the saved session must supply the user at start, before the
        // server has answered.
        assertEquals("Ann", users().getCurrentUser().getUsername());
        Events events = listen();
        await(() -> events.seen.contains("loaded Ann"));
        // reset empties the server, so after the next start the saved session is unknown and its
        // fetch is answered with 401, which must surface as onSessionExpired.
        server().reset();
        restart();
        Events after = listen();
        await(() -> after.seen.contains("expired"));
    }

    @Test
    public void logOutForgetsTheSession() throws Exception {
        PhoneRun.signIn("+14155550125", "Bob");
        Events events = listen();
        users().logout();
        // logout reports exactly one event, synchronously, so no await is needed before the check.
        assertEquals("[logged out]", events.seen.toString());
        assertFalse(users().hasCurrentUser());
        restart();
        // Still no user after a restart, so logout must also remove the saved session from
        // preferences.
        assertFalse(users().hasCurrentUser());
    }

    static String onServer(String id) {
        // Raw JSON of the user as the server holds it, fetched as that user; tests search it for
        // exact key-value substrings.
        return server().call(id, "GET", "/user", null);
    }

    @Test
    public void colourGoesToTheServerAndIsStored() throws Exception {
        String id = PhoneRun.signIn("+14155550126", "Cy");
        Events events = listen();
        // The colour is ARGB with full alpha; the event and the server carry only the six
        // lowercase RGB hex digits, so 0xFF00FF00 becomes 00ff00.
        users().updateColor(0xFF00FF00);
        await(() -> events.seen.contains("colour 00ff00"));
        assertTrue(onServer(id).contains("\"color_hex\":\"00ff00\""));
        assertEquals(0xFF00FF00, users().getUserColor());
        // The colour picker controller must hold the same value, so one update reaches both
        // controllers.
        assertEquals(0xFF00FF00, ((ColorPickerModel) CordApplication.getController("colorController")).getColor());
    }

    @Test
    public void usernameIsSavedOrRefusedWithTheServersCode() throws Exception {
        // Another user already owns this name, so saving it must be refused.
        server().createUser("+14155550100", "taken", "Other");
        PhoneRun.signIn("+14155550127", "Dee");
        Events events = listen();
        users().saveUsername("taken");
        await(() -> events.seen.contains("username error 5001"));
        // The error stays set after a refusal until a later save succeeds.
        assertTrue(users().getUsernameError() != null);
        users().saveUsername("dee2");
        await(() -> events.seen.contains("username dee2"));
        // A successful save stores the new name as the user's key and clears the error.
        assertEquals("dee2", users().getCurrentUser().getUserKey());
        assertEquals(null, users().getUsernameError());
    }

    @Test
    public void profileEditsAreSentOnceASecondAfterTheLast() throws Exception {
        String id = PhoneRun.signIn("+14155550128", "Eve");
        Events events = listen();
        // Edits are debounced on the main looper: each call restarts a one-second wait. The first
        // call is at 0 ms and the second at 500 ms, which moves the deadline to 1500 ms.
        users().scheduleUserUpdate("Ev", "ev@x.org", false, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        users().scheduleUserUpdate("Eva", "eva@x.org", true, null, null);
        // 500 + 999 = 1499 ms, one short of the deadline, so nothing may have been posted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(server().requests().stream().anyMatch(r -> r.startsWith("POST /user/update")));
        // This last millisecond reaches 1500, a full second after the second edit, and releases
        // the single update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        await(() -> events.seen.contains("remote Eva"));
        // Exactly one update goes out, carrying only the second edit's email and quiet-play flag.
        assertEquals(1, server().requests().stream().filter(r -> r.startsWith("POST /user/update")).count());
        assertTrue(onServer(id).contains("\"email\":\"eva@x.org\",\"play_quietly\":true"));
        assertTrue(users().getCurrentUser().isOnline());
    }

    @Test
    public void birthdayIsSaved() throws Exception {
        String id = PhoneRun.signIn("+14155550129", "Fay");
        Events events = listen();
        // The month is 1-based here: (1990, 4, 23) must be stored as 1990-04-23.
        users().updateBirthday(1990, 4, 23);
        await(() -> events.seen.contains("refreshed Fay"));
        assertTrue(onServer(id).contains("\"birthday\":\"1990-04-23\""));
    }

    @Test
    public void profilePhotoIsPutToASignedUrlThenSaved() throws Exception {
        String id = PhoneRun.signIn("+14155550130", "Gus");
        // The upload takes a signed PUT URL from the pool filled after sign-in, so the pool must
        // be fetched first.
        await(ApiLayerTest::urlsFetched);
        Events events = listen();
        users().uploadPhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Ends on a replacement whose photo is a .jpg other than the one signIn set up, so the old
        // avatar alone cannot satisfy the wait.
        await(() -> events.seen.stream().anyMatch(e -> e.startsWith("replaced ") && e.endsWith(".jpg") && !e.equals("replaced " + id + ".jpg")));
        String photo = users().getCurrentUser().getAvatarUrl();
        // The image bytes go to a signed file URL, and the new object name is then saved to the
        // user.
        assertTrue(server().requests().stream().anyMatch(r -> r.startsWith("PUT /files/")));
        assertTrue(onServer(id).contains(photo));
    }

    @Test
    public void tooltipsOffAndPrivateAccountReachTheServer() throws Exception {
        String id = PhoneRun.signIn("+14155550131", "Hal");
        users().disableTooltips();
        users().requestPrivateUser(true);
        // Both calls are sent without waiting; the poll reads the server until both flags are
        // stored.
        await(() -> onServer(id).contains("\"private\":true") && onServer(id).contains("\"tooltips\":true"));
    }
}
