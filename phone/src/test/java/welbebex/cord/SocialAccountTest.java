/*
 * Runs the Google and Facebook account flows against CordServer. StandInGoogleAccount and
 * StandInFacebookAccount are scripted with the profile, token and friends that a platform sign-in
 * would return. Each test scripts an account first. It then either opens onboarding or the main
 * screen and calls the hook that the button would trigger, or calls the account manager directly.
 * Finally it awaits a current user or server-side state. friendLinkedTo creates a second user
 * already linked to a network id, so friend lookups have someone to find.
 */
package welbebex.cord;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.StandInFacebookAccount;
import com.google.android.gms.plus.StandInGoogleAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import welbebex.cord.account.FacebookAuthCallbacks;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.contacts.AddContactTest;
import welbebex.cord.ui.contacts.ContactsView;
import welbebex.cord.ui.contacts.InviteOptionsView;
import welbebex.server.CordServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.find;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.users;

/** Google+ and Facebook sign-up, linking, friends and sync, with the stand-in accounts. */
@RunWith(RobolectricTestRunner.class)
public class SocialAccountTest {

    @Before
    public void accounts() {
        // Permissions are granted up front, and both accounts are signed out, so no sign-in
        // carries over between tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS");
        StandInGoogleAccount.signOut();
        StandInFacebookAccount.signOut();
    }

    static OnboardingStateNotifier onboarding() {
        return (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
    }

    /**
     * The key prefix is "google" for google and "fb" for any other network, so "facebook" posts
     * fb_user_id and fb_access_token. The phone number is fixed, so this can be called only once
     * per test.
     */
    static String friendLinkedTo(String network, String networkId) {
        CordServer server = server();
        String id = server.createUser("+14155550160", "pal", "Pal");
        server.call(id, "POST", "/user/" + network, "{\"" + (network.equals("google") ? "google" : "fb")
                + "_user_id\":\"" + networkId + "\",\"" + (network.equals("google") ? "google" : "fb") + "_access_token\":\"t\"}");
        return id;
    }

    @Test
    public void googleSignUpFromOnboarding() {
        StandInGoogleAccount.signIn("ann@gmail.com", "g-token", "g1", "Ann G", "https://lh3.googleusercontent.com/ann.jpg", null);
        PhoneRun.launch();
        // With the Google account scripted above, this must end with a current user named after
        // its display name.
        onboarding().notifyFocused(); // the Google sign-up button
        await(() -> users().hasCurrentUser());
        assertEquals("Ann G", users().getCurrentUser().getUsername());
    }

    /** The Google sign-in of an existing user, which the main screen's Google sign-in sends only for a client already connected with every credential. */
    @Test
    public void anExistingGoogleUserSignsIn() {
        String pal = friendLinkedTo("google", "g3");
        users().signInWithGoogle("g3", "g-token", "pal@gmail.com");
        await(() -> users().hasCurrentUser());
        // The user found by network id must be the linked friend, and the Google token must be
        // saved in preferences.
        assertEquals(pal, users().getCurrentUser().getCordKey());
        assertEquals("g-token", RuntimeEnvironment.getApplication().getSharedPreferences("welbebex.co.sharedprefs", 0)
                .getString("welbebex.co.sharedprefs.GOOGLE_PLUS_ACCESS_TOKEN", null));
    }

    /** From the main screen: the Google source signs in (account picker) and lists friends, signing up no one. */
    @Test
    public void googleCirclesFindFriends() throws Exception {
        String bea = PhoneRun.signIn("+14155550161", "Bea");
        friendLinkedTo("google", "g2");
        List<ArrayList<UserData>> found = new ArrayList<>();
        ((DialerPadManager) CordApplication.getController("dialerPadApplicationController")).addListener(new DialerPadListener() {
            // Results arrive as a list of lists; the checks below read the first list.
            @Override public void onResultsList(ArrayList<ArrayList<UserData>> lists) { found.addAll(lists); }
        });
        Activity screen = AddContactTest.openContactsScreen();
        AddContactTest.field(find(screen.getWindow().getDecorView(), InviteOptionsView.class), "addContactButton").performClick();
        ContactsView sources = find(screen.getWindow().getDecorView(), ContactsView.class);
        // The add button must bring the contact sources view on screen before the Google button
        // can be pressed.
        await(() -> sources.isOnscreen());
        AddContactTest.field(sources, "googleButton").performClick();
        // The Google button must launch an IntentSender for the account picker; the account is
        // scripted only afterwards, as if chosen there.
        await(() -> shadowOf(screen).getLastIntentSenderRequest() != null);
        StandInGoogleAccount.signIn("bea@gmail.com", "g-token", "g1", "Bea", "https://lh3.googleusercontent.com/b.jpg",
                Collections.singletonList(StandInGoogleAccount.person("g2", "Pal", "https://lh3.googleusercontent.com/p.jpg")));
        // Returning RESULT_OK resumes the Google flow, now with the account signed in and one
        // friend.
        shadowOf(screen).callOnActivityResult(4, Activity.RESULT_OK, null);
        await(() -> found.size() == 2);
        assertEquals("Pal", found.get(0).get(0).getUsername()); // newly added: the first list
        // The signed-in user is unchanged: finding friends creates no new account.
        assertEquals(bea, users().getCurrentUser().getCordKey());
    }

    @Test
    public void facebookSignUpFromOnboarding() throws Exception {
        // The birthday arrives as month/day/year and must reach the server as year-month-day:
        // 04/23/1990 becomes 1990-04-23.
        StandInFacebookAccount.signIn("fb-token", new JSONObject("{\"id\":\"f1\",\"name\":\"Cid F\",\"email\":\"cid@fb.com\",\"birthday\":\"04/23/1990\"}"), null);
        StandInFacebookAccount.logIn(Arrays.asList("public_profile", "email"));
        PhoneRun.launch();
        // With a valid token from logIn, this must sign up a user named after the Facebook
        // profile.
        onboarding().notifyLoadingChanged(true); // the Facebook sign-up button, with a valid token
        await(() -> users().hasCurrentUser());
        assertEquals("Cid F", users().getCurrentUser().getUsername());
        String id = users().getCurrentUser().getCordKey();
        await(() -> server().call(id, "GET", "/user", null).contains("\"birthday\":\"1990-04-23\""));
    }

    @Test
    public void facebookIsLinkedAndFindsFriends() throws Exception {
        String me = PhoneRun.signIn("+14155550162", "Dot");
        String pal = friendLinkedTo("facebook", "f2");
        // The profile id is this user's own; the friends array holds only the id linked to the
        // friend created above.
        StandInFacebookAccount.signIn("fb-token", new JSONObject("{\"id\":\"f3\",\"name\":\"Dot\"}"),
                new JSONArray("[{\"id\":\"f2\",\"name\":\"Pal\"}]"));
        AccessToken token = StandInFacebookAccount.logIn(Arrays.asList("user_friends"));
        List<Object> seen = new ArrayList<>();
        users().getAccountManager().addListener(new FacebookAuthCallbacks() {
            @Override public void onUserSynced(UserData user, AccessToken t) { seen.add(user.getCordKey()); }
            @Override public void onFriendsLoaded(ArrayList<ArrayList<UserData>> lists) { seen.add(lists.get(0).get(0).getCordKey()); }
        });
        // Linking sends this user's Facebook id; onUserSynced must report the existing Cord user,
        // not a new one.
        users().getAccountManager().sendFacebookCredentials(token, "f3", "Dot", "dot@fb.com");
        await(() -> seen.contains(me));
        users().getAccountManager().fetchFacebookFriends(token, null);
        // The friend's network id must map to the linked Cord user, the first entry of the first
        // list.
        await(() -> seen.contains(pal));
        assertTrue(server().call(me, "GET", "/user", null).contains("\"fb_user_id\":\"f3\""));
    }

    @Test
    public void syncSwitchesReachTheServer() throws Exception {
        String me = PhoneRun.signIn("+14155550163", "Eli");
        // One switch goes through the session store and the other through the account manager;
        // both must end up in the server's user record.
        users().getSessionStore().setGoogleSync(true);
        users().getAccountManager().setFacebookSync(true);
        await(() -> server().call(me, "GET", "/user", null).contains("\"fb_sync\":true,\"google_sync\":true"));
    }
}
