package welbebex.cord.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import welbebex.cord.R;
import welbebex.cord.ui.FaceCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.PhoneRun;
import welbebex.cord.ui.onboarding.UsernameEntryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingPhoneTest {

    /** D-1, D-3, D-4, D-9, D-10, D-11, D-17: a new user signs up by phone and ends with result 9. */
    @Test
    public void aNewUserSignsUpByPhoneToTheEnd() throws Exception {
        Screen s = Screen.onUsernamePage("+12015550123");
        SharedPreferences prefs = s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0);
        assertTrue(prefs.contains("welbebex.co.sharedprefs.KEY_USER_COLOR"));
        assertEquals(2015550123L, prefs.getLong("welbebex.co.sharedprefs.KEY_PHONE_NUMBER", 0));

        s.type(UsernameEntryView.class, "alice");
        s.tap("OK");
        s.waitForPage(5);
        s.touch(s.first(s.root(), FaceCircleView.class, null));
        PhoneRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(s.activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(s.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        s.tap("Looks good");
        s.tap("Looks good");
        PhoneRun.await(() -> PhoneRun.server().requests().contains("POST /user/photo -> 200"));
        System.out.println(PhoneRun.server().requests());
        s.waitForPage(6);
        s.tap("Skip");
        s.answer("Continue without finding contacts?", AlertDialog.BUTTON_POSITIVE);
        assertEquals(9, shadowOf(s.activity).getResultCode());
        Intent next = s.back();
        System.out.println("NEXT " + next);
    }
}
