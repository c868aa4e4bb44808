/*
 * Signs a new user up through onboarding's Facebook and Google+ buttons. The SDK accounts are
 * preset before the screen opens, and the profile picture is served by the local server.
 * onAccountPage picks a colour and moves past the first page. Each test then taps the account
 * button, answers the permission rationale dialog, grants or denies the permission, and waits for
 * page 4. @After signs both accounts out so the next test starts with none.
 */
package welbebex.cord.onboarding;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.facebook.StandInFacebookAccount;
import com.google.android.gms.plus.StandInGoogleAccount;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welbebex.cord.PhoneRun;
import welbebex.cord.ui.ColorCircleView;
import welbebex.cord.ui.onboarding.UsernameEntryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign-up through the Facebook and Google+ stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSocialTest {

    @After
    public void signOut() {
        StandInFacebookAccount.signOut();
        StandInGoogleAccount.signOut();
    }

    /**
     * Builds a 96x96 PNG that is blank, since nothing is drawn on the bitmap. TabletMainScreenTest
     * also serves these bytes as an image.
     */
    public static byte[] png() {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        return picture.toByteArray();
    }

    private static Screen onAccountPage() {
        Screen s = Screen.newUser();
        // Taps the first ColorCircleView under the root, so a colour is chosen before the arrow
        // moves on.
        s.first(s.root(), ColorCircleView.class, null).performClick();
        s.arrow();
        s.waitForPage(1);
        return s;
    }

    /** Facebook sign-up (the account permission's rationale, asked again after a deny), birthday, username, and the Facebook picture as photo. */
    @Test
    public void aNewUserSignsUpWithFacebook() throws Exception {
        StandInFacebookAccount.signIn("fb-token", new JSONObject()
                .put("id", "fb1").put("name", "Fay Book").put("email", "fay@example.com").put("birthday", "04/05/1990"), new JSONArray());
        // The account's picture URL is registered on the local server before the screen opens, so
        // the photo load finds it.
        PhoneRun.server().putImage("https://graph.facebook.com/fb1/picture", png(), "image/png");
        Screen s = onAccountPage();
        s.tap("Facebook");
        s.answer("Cord needs access to your Facebook account to find your friends.", AlertDialog.BUTTON_POSITIVE);
        // The first denial brings the rationale back. The test answers it a second time and then
        // grants the permission.
        s.permission(false);
        s.answer("Cord needs access to your Facebook account to find your friends.", AlertDialog.BUTTON_POSITIVE);
        s.permission(true);
        s.waitForPage(4);
        SharedPreferences prefs = s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0);
        // The token and user id of the preset account are expected in the app's shared preferences
        // once page 4 is reached.
        assertEquals("fb-token", prefs.getString("welbebex.co.sharedprefs.FACEBOOK_ACCESS_TOKEN", null));
        assertEquals("fb1", prefs.getString("welbebex.co.sharedprefs.FACEBOOK_USER_ID", null));
        // The profile's birthday reaches the server with no further input on the page.
        PhoneRun.await(() -> PhoneRun.server().requests().contains("POST /user/birthday -> 200"));

        s.type(UsernameEntryView.class, "fay");
        s.tap("OK");
        // OK sends the username and leads to page 5; "Looks good" then accepts the page and ends
        // on page 6.
        s.waitForPage(5);
        s.tap("Looks good");
        s.waitForPage(6);
    }

    /** Google+ sign-up (after the account permission's rationale), then the username page. */
    @Test
    public void aNewUserSignsUpWithGoogle() {
        PhoneRun.server().putImage("https://lh3.example.com/g1/photo.jpg", png(), "image/png");
        // The served URL is the account's photo URL without its sz=50 query.
        StandInGoogleAccount.signIn("gus@example.com", "g-token", "g1", "Gus Gle", "https://lh3.example.com/g1/photo.jpg?sz=50", null);
        Screen s = onAccountPage();
        s.tap("Google");
        s.answer("Cord needs access to your Google account to find your friends.", AlertDialog.BUTTON_POSITIVE);
        s.permission(true);
        s.waitForPage(4);
        SharedPreferences prefs = s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0);
        assertEquals("g-token", prefs.getString("welbebex.co.sharedprefs.GOOGLE_PLUS_ACCESS_TOKEN", null));
    }
}
