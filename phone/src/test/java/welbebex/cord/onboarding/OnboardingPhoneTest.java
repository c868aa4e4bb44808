/*
 * Walks one new user through the whole phone sign-up and checks what each step leaves behind:
 * preferences, the server's user record, the photo file, the finish result and the analytics
 * screens. Screen.onUsernamePage covers the tour, colour, phone and PIN. The test then types a
 * username, takes a camera photo, skips contacts and hands the result back to MainActivity.
 */
package welbebex.cord.onboarding;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.TrackerId;
import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.ui.onboarding.UsernameEntryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingPhoneTest {

    /** Tour, colour, phone, PIN, username, photo (camera), skip contacts, result 9. */
    @Test
    public void aNewUserSignsUpByPhoneToTheMainScreen() throws Exception {
        Screen s = Screen.onUsernamePage("+12015550123");
        SharedPreferences prefs = s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0);
        // The number is stored as its national digits only, so +12015550123 is kept as 2015550123.
        assertEquals(2015550123L, prefs.getLong("welbebex.co.sharedprefs.KEY_PHONE_NUMBER", 0));
        assertTrue(prefs.contains("welbebex.co.sharedprefs.KEY_USER_JSON"));
        String me = PhoneRun.server().call(PhoneRun.users().getCurrentUser().getCordKey(), "GET", "/user", null);
        // The colour stored on the device must match the one on the server; the server reply is
        // lowercased, so the stored hex is expected in lowercase.
        assertTrue(me, me.toLowerCase().contains("\"color_hex\":\"" + prefs.getString("welbebex.co.sharedprefs.KEY_USER_COLOR", "")));

        s.type(UsernameEntryView.class, "alice");
        s.tap("OK");
        s.waitForPage(5);
        assertEquals("alice", prefs.getString("welbebex.co.sharedprefs.KEY_USERNAME", null));

        s.takePhoto();
        s.waitForPage(6);
        // takePhoto wrote the picture; the app must keep it as a file at the stored path and
        // report a photo URL.
        assertTrue(new File(prefs.getString("welbebex.co.sharedprefs.KEY_USER_PHOTO_PATH", "")).isFile());
        assertTrue(PhoneRun.users().hasPhotoUrl());

        s.tap("Skip");
        // Confirming the skip ends onboarding without visiting contacts.
        s.answer("Continue without finding contacts?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(9, shadowOf(s.activity).getResultCode());
        // finished hands the result to MainActivity, which must then start the dialer pad and
        // nothing else.
        assertEquals(Set.of(DialerPadActivity.class.getName()), s.finished());

        List<String> screens = new ArrayList<>();
        // Collects the &cd value of every hit sent to the app tracker; containsAll ignores both
        // order and extra screens.
        for (Map<String, String> hit : CordApplication.getTracker(TrackerId.APP_TRACKER).getSentHits()) {
            screens.add(hit.get("&cd"));
        }
        assertTrue(screens.toString(), screens.containsAll(List.of("Signup: Intro", "Signup: Select Account Type",
                "Signup: Enter Phone", "Signup: Enter Pin", "Signup: Select Username", "Signup: Select Photo", "Signup: Sync Contacts")));
    }
}
