/*
 * Drives the contacts page (page 6) through each way of finding friends: the device address book,
 * the invite share sheet, and the Facebook and Google+ sign-ins. Every test starts from
 * Screen.onContactsPage, which creates a server user, signs the device in and picks a photo, and
 * then taps through the page by its visible text. The AddressBook provider supplies the address
 * book under the contacts authority. The social tests first put a friend on the server with
 * socialUser and preload the account sign-in, so that the friend's username appears in a dialog.
 * signOut clears both accounts after each test.
 */
package welbebex.cord.onboarding;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import com.facebook.StandInFacebookAccount;
import com.google.android.gms.plus.StandInGoogleAccount;

import welbebex.cord.PhoneRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts page: finding friends, adding them, inviting, finishing. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFriendsTest {

    /** The device's address book: Carol, who is on Cord, and Dan, who is not. */
    public static class AddressBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same two rows whatever the Uri, projection or selection asks for, so every
         * contacts query sees both numbers; data1 holds the number and display_name the name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "data1", "display_name"});
            rows.addRow(new Object[]{1, "+1 201-555-0111", "Carol"});
            rows.addRow(new Object[]{2, "+1 201-555-0112", "Dan"});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The address book (after READ_CONTACTS) finds Carol; she is added; OK ends with result 9. */
    @Test
    public void theAddressBookFindsFriendsToAdd() throws Exception {
        // Registered before the screen starts, so the app's contacts query reaches this provider
        // under the com.android.contacts authority.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        // Only the first address-book number gets a server user, so the dialog offers that contact
        // and not the other.
        PhoneRun.server().createUser("+12015550111", "carol", "Carol");
        Screen s = Screen.onContactsPage("+12015550123", "bob");
        s.tap("Address book");
        // The tap must first ask for READ_CONTACTS; the address book is read only after
        // permission(true) answers that request.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(s.activity).getLastRequestedPermission().requestedPermissions[0]);
        s.permission(true);
        // Continue sits in the dialog's own window, so the window overload of tap is used.
        s.tap(s.dialog("Carol").getWindow(), "Continue");
        // Adding the friend is asynchronous; waiting for the logged server request keeps OK from
        // finishing the page before the contact exists.
        PhoneRun.await(() -> PhoneRun.server().requests().contains("POST /contact/create -> 200"));
        s.tap("OK");
        assertEquals(9, shadowOf(s.activity).getResultCode());
    }

    /** The invite row opens the share sheet with the invite text, and the contacts step counts as done. */
    @Test
    public void friendsAreInvitedByTheShareSheet() throws Exception {
        Screen s = Screen.onContactsPage("+12015550123", "bob");
        s.tap("Invite friends");
        Intent share = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Talk to me on Cord! My username is bob. Get the app: http://invite.example", share.getStringExtra(Intent.EXTRA_TEXT));
        // Inviting alone marks the contacts step as done through the KEY_SYNC_CONTACTS preference,
        // even when no friend was added.
        assertTrue(s.activity.getSharedPreferences("welbebex.co.sharedprefs", 0).contains("welbebex.co.sharedprefs.KEY_SYNC_CONTACTS"));
    }

    /** A Cord user who signed up with a social account (the server's /signup_fb or /signup_google) and has a username. */
    private static void socialUser(String path, String idKey, String id, String tokenKey, String username) throws Exception {
        // Signs up on the server with no user key and reads the new user's id from the JSON reply;
        // the token value "t" is arbitrary.
        String me = PhoneRun.server().call(null, "POST", path, new JSONObject().put(idKey, id).put(tokenKey, "t").toString());
        // The new id is passed as the caller's key, so the username is set on that user and the
        // friend can be offered by username.
        PhoneRun.server().call(new JSONObject(me).getString("id"), "POST", "/user/username?username=" + username, null);
    }

    /** "Find Facebook friends" logs in to Facebook (after the account permission) and offers the friends on Cord. */
    @Test
    public void facebookFriendsAreFound() throws Exception {
        // The friend's Facebook id fb2 also appears in the friend list given to signIn below,
        // which ties the Facebook friend to the Cord user finn.
        socialUser("/signup_fb", "fb_user_id", "fb2", "fb_access_token", "finn");
        StandInFacebookAccount.signIn("fb-token", new JSONObject().put("id", "fb1").put("name", "Bob"),
                new JSONArray().put(new JSONObject().put("id", "fb2").put("name", "Finn")));
        Screen s = Screen.onContactsPage("+12015550123", "bob");
        s.tap("Find Facebook friends");
        // The rationale dialog and the permission prompt come up twice in a row here, and each
        // must be answered before the friends dialog appears.
        s.answer("Cord needs access to your Facebook account to find your friends.", AlertDialog.BUTTON_POSITIVE);
        s.permission(true);
        s.answer("Cord needs access to your Facebook account to find your friends.", AlertDialog.BUTTON_POSITIVE);
        s.permission(true);
        // dialog waits until a dialog showing finn is up; that wait is the test's only check.
        s.dialog("finn");
    }

    /** "Find Google+ friends" signs in to Google+ and offers the people in the user's circles who are on Cord. */
    @Test
    public void googleFriendsAreFound() throws Exception {
        // g2 is both the server user's Google id and the id of the one person in the circles
        // passed to signIn.
        socialUser("/signup_google", "google_user_id", "g2", "google_access_token", "gail");
        StandInGoogleAccount.signIn("bob@example.com", "g-token", "g1", "Bob", "https://lh3.example.com/g1/photo.jpg",
                Collections.singletonList(StandInGoogleAccount.person("g2", "Gail", "https://lh3.example.com/g2/photo.jpg")));
        Screen s = Screen.onContactsPage("+12015550123", "bob");
        s.tap("Find Google+ friends");
        s.answer("Cord needs access to your Google account to find your friends.", AlertDialog.BUTTON_POSITIVE);
        s.permission(true);
        s.dialog("gail");
    }

    /**
     * Runs after every test, including failed ones, so a sign-in set up by one test is not seen by
     * the next.
     */
    @After
    public void signOut() {
        StandInFacebookAccount.signOut();
        StandInGoogleAccount.signOut();
    }
}
