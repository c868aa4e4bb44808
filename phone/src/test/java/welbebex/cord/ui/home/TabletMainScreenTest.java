package welbebex.cord.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.messagecache.MessageCacheManager;
import welbebex.cord.ui.feed.FeedPanelView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The tablet's main screen: side bar, profile and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-notlong-land")
public class TabletMainScreenTest {

    @After
    public void backToPhones() {
        CordApplication.isTablet = false;
    }

    @Test
    public void loggingOutFromTheProfileGoesBackToOnboarding() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        LogoutView logout = PhoneRun.find(screen.getWindow().getDecorView(), LogoutView.class);
        PhoneRun.find(logout, TextView.class).performClick();
        PhoneRun.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneRun.await(() -> screen.isFinishing());
        assertEquals(10, shadowOf(screen).getResultCode());
        assertFalse(PhoneRun.users().hasCurrentUser());
    }

    @Test
    public void aNameEditedInTheProfileReachesTheServer() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        ProfileSettingsView settings = PhoneRun.find(screen.getWindow().getDecorView(), ProfileSettingsView.class);
        settings.displayNameRow.getEditText().setText(" Annie ");
        settings.displayNameRow.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The update is sent a second after the last edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneRun.await(() -> PhoneRun.server().call(ann, "GET", "/user", null).contains("\"Annie\""));
    }

    /** The texts shown under the view. */
    static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void theActivityFeedShowsAFriendRequestAndAChannelInvite() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        PhoneRun.server().call(bob, "GET", "/contact/request/put?target_id=" + ann, null);
        String talk = new JSONObject(PhoneRun.server().call(bob, "POST", "/channel/create", "name=Talk")).getString("id");
        PhoneRun.server().call(bob, "POST", "/channel/invite_friend",
                new JSONObject().put("channel_id", talk).put("target_id", new JSONArray().put(ann)).toString());
        Activity screen = PhoneRun.launch();
        FeedPanelView feed = PhoneRun.find(screen.getWindow().getDecorView(), FeedPanelView.class);
        // What the feed's pull asks for.
        ((MessageCacheManager) CordApplication.getController("socialActivityController")).fetchEvents();
        // The friend request's row shows the name alone.
        PhoneRun.await(() -> text(feed).contains("Bob invited you to Talk") && text(feed).replace("Bob invited", "").contains("Bob "));
    }
}
