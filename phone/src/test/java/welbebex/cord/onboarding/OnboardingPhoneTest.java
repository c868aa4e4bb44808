package welbebex.cord.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.R;
import welbebex.cord.TrackerId;
import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.ui.FaceCircleView;
import welbebex.cord.ui.onboarding.UsernameEntryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingPhoneTest {

    /** D-1, D-3, D-4, D-9, D-10, D-11, D-17, D-20: tour, colour, phone, PIN, username, photo, skip contacts, result 9. */
    @Test
    public void aNewUserSignsUpByPhoneToTheMainScreen() {
        Screen s = Screen.onUsernamePage("+12015550123");
        SharedPreferences prefs = s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0);
        assertEquals(2015550123L, prefs.getLong("welbebex.co.sharedprefs.KEY_PHONE_NUMBER", 0));
        assertTrue(prefs.contains("welbebex.co.sharedprefs.KEY_USER_JSON"));
        String me = PhoneRun.server().call(PhoneRun.users().getCurrentUser().getCordKey(), "GET", "/user", null);
        assertTrue(me, me.toLowerCase().contains("\"color_hex\":\"" + prefs.getString("welbebex.co.sharedprefs.KEY_USER_COLOR", "")));

        s.type(UsernameEntryView.class, "alice");
        s.tap("OK");
        s.waitForPage(5);
        assertEquals("alice", prefs.getString("welbebex.co.sharedprefs.KEY_USERNAME", null));

        s.touch(s.first(s.root(), FaceCircleView.class, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(s.activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(s.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        s.tap("Looks good");
        s.tap("Looks good");
        s.waitForPage(6);
        assertTrue(new File(prefs.getString("welbebex.co.sharedprefs.KEY_USER_PHOTO_PATH", "")).isFile());
        assertTrue(PhoneRun.users().hasPhotoUrl());

        s.tap("Skip");
        s.answer("Continue without finding contacts?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(9, shadowOf(s.activity).getResultCode());
        assertEquals(DialerPadActivity.class.getName(), s.finished().getComponent().getClassName());

        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : CordApplication.getTracker(TrackerId.APP_TRACKER).getSentHits()) {
            screens.add(hit.get("&cd"));
        }
        assertTrue(screens.toString(), screens.containsAll(List.of("Signup: Intro", "Signup: Select Account Type",
                "Signup: Enter Phone", "Signup: Enter Pin", "Signup: Select Username", "Signup: Select Photo", "Signup: Sync Contacts")));
    }
}
