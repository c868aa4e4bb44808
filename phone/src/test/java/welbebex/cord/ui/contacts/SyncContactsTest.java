/*
 * Drives the contacts sync flow from the main screen against the test server. Each test signs Ann
 * in, prepares one source (an address-book content provider, or signed-in Facebook or Google
 * accounts), and calls sync to open the contacts screen and reach the sync list. sync answers
 * every runtime permission request the screen makes along the way, so the list can load without a
 * system dialog. Only the address-book test goes on to tick a row and check the server; the social
 * tests stop once the expected user's row appears. After each test both account classes are signed
 * out, so no signed-in state carries into the next test.
 */
package welbebex.cord.ui.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.StandInFacebookAccount;
import com.google.android.gms.plus.StandInGoogleAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import welbebex.cord.PhoneRun;
import welbebex.cord.contacts2.AddressBookTest;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.ui.contacts.AddContactTest.field;
import static welbebex.cord.PhoneRun.find;

/** Choose a source (address book, Facebook, Google+): the people found on the app are listed and, on back, the ticked ones added. */
@RunWith(RobolectricTestRunner.class)
public class SyncContactsTest {

    /** Opens the main screen's contacts screen, taps the source's button and gives the sync view once it lists the user. */
    static SyncContactsView sync(Activity screen, String source, String userId) throws Exception {
        // Every find below searches from the window's decor view, so views shown later, such as
        // the contacts and sync views, are reachable from the same root.
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        // field reads the named member of the found InviteOptionsView, and clicking it is what
        // brings up the ContactsView.
        field(find(root, InviteOptionsView.class), "addContactButton").performClick();
        ContactsView sources = find(root, ContactsView.class);
        // The source button is clicked only after the contacts view is onscreen.
        PhoneRun.await(() -> sources.isOnscreen());
        // source names a member of ContactsView; the tests pass addressBookButton, facebookButton
        // or googleButton.
        field(sources, source).performClick();
        SyncContactsView sync = find(root, SyncContactsView.class);
        // A one-element array lets the lambda remember the last request it answered, since a
        // lambda can only capture effectively final locals.
        ShadowActivity.PermissionsRequest[] answered = {null};
        // Each poll first answers any new permission request and then checks whether the list is
        // ready, so a source that asks for permissions several times is answered each time until
        // the row shows.
        PhoneRun.await(() -> {
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // Comparing by identity with the last answered request keeps one request from being
            // answered again on later polls.
            if (asked != null && asked != answered[0]) {
                answered[0] = asked;
                // The system's "allow" to the permission the screen asked for.
                shadowOf(getApplication()).grantPermissions(asked.requestedPermissions);
                // The result is delivered by calling the activity's dispatch method through
                // reflection, with the two extras a permission result Intent carries; the results
                // array is all zeros, which is PERMISSION_GRANTED for every requested name.
                ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchRequestPermissionsResult",
                        ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                        ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()
                                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.requestedPermissions.length])));
            }
            // The adapter is checked before the row, so row is asked only once the list has been
            // built.
            return sync.isOnscreen() && sync.contactsAdapter != null && ContactSheetTest.row(sync, userId) != null;
        });
        return sync;
    }

    @Test
    public void theAddressBooksPeopleOnTheAppAreAdded() throws Exception {
        // Registers the AddressBook provider under the contacts authority, so the app's
        // address-book queries reach it.
        Robolectric.buildContentProvider(AddressBookTest.AddressBook.class).create("com.android.contacts");
        // Granted up front, so reading the address book does not stop at a permission request.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // signIn returns Ann's id, used below to read her contacts; Bob exists only on the server
        // and must be found through the address book.
        String ann = PhoneRun.signIn("+12025550101", "Ann");
        String bob = PhoneRun.server().createUser("+12025550102", "bob", "Bob");
        Activity screen = AddContactTest.openContactsScreen();
        SyncContactsView sync = sync(screen, "addressBookButton", bob);
        ContactSheetTest.tap(ContactSheetTest.row(sync, bob));
        // Back is what adds the ticked people, so the wait below looks for Bob in Ann's contacts
        // on the server.
        screen.onBackPressed();
        // The id is matched inside quotes, so it cannot match as part of a longer id.
        PhoneRun.await(() -> PhoneRun.server().call(ann, "GET", "/contact", null).contains("\"" + bob + "\""));
    }

    /** A user of the app who signed up with a social account (the server's /signup_fb or /signup_google). */
    static String socialUser(String path, String idKey, String id, String tokenKey) throws Exception {
        // Posted with no signed-in caller; the body carries the social id under idKey and a token
        // under tokenKey, and the reply's id field is the new user's app id.
        String user = PhoneRun.server().call(null, "POST", path, new JSONObject().put(idKey, id).put(tokenKey, "t").toString());
        return new JSONObject(user).getString("id");
    }

    /** From the main screen, Facebook logs in and lists the friends on the app (/user/fb_friends). */
    @Test
    public void facebookFriendsOnTheAppAreListed() throws Exception {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneRun.signIn("+12025550101", "Ann");
        // Finn's app account is tied to Facebook id fb2, the one friend in the list given below,
        // so he is the friend who should be listed.
        String finn = socialUser("/signup_fb", "fb_user_id", "fb2", "fb_access_token");
        // Signs in as fb1 with a friend list that holds only fb2.
        StandInFacebookAccount.signIn("fb-token", new JSONObject().put("id", "fb1").put("name", "Ann"),
                new JSONArray().put(new JSONObject().put("id", "fb2").put("name", "Finn")));
        sync(AddContactTest.openContactsScreen(), "facebookButton", finn);
    }

    /** From the main screen, Google+ (after the accounts permission) lists the people in the circles on the app. */
    @Test
    public void googleCirclesOnTheAppAreListed() throws Exception {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneRun.signIn("+12025550101", "Ann");
        // Gail is tied to Google id g2, the only person in the circles given below.
        String gail = socialUser("/signup_google", "google_user_id", "g2", "google_access_token");
        StandInGoogleAccount.signIn("ann@example.com", "g-token", "g1", "Ann", "https://lh3.example.com/g1/photo.jpg",
                Collections.singletonList(StandInGoogleAccount.person("g2", "Gail", "https://lh3.example.com/g2/photo.jpg")));
        // The accounts permission is asked for during sync and granted there.
        sync(AddContactTest.openContactsScreen(), "googleButton", gail);
    }

    @After
    public void signOut() {
        // Both sign-outs run after every test, whichever source it used.
        StandInFacebookAccount.signOut();
        StandInGoogleAccount.signOut();
    }
}
