/*
 * Runs the tablet main screen under xlarge landscape qualifiers. Tests sign Ann in through
 * PhoneRun, launch from the launcher intent and find views by type in the decor view tree. Actions
 * are clicks, touches, or direct controller calls where the screen would pull. Results are checked
 * on the server's state or request log, on controller state, or on views and fragments. @After
 * sets the static CordApplication.isTablet back to false for later tests. text flattens a view
 * tree's texts for content checks.
 */
package welbebex.cord.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import welbebex.cord.CordApplication;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.messagecache.MessageCacheManager;
import welbebex.cord.onboarding.OnboardingSocialTest;
import welbebex.cord.ui.ActivityEventView;
import welbebex.cord.ui.contacts.AvatarView;
import welbebex.cord.PhoneRun;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.ui.tabletNavBar.TabletNavBarView;
import welbebex.cord.ui.feed.FeedPanelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet's main screen: side bar, profile and settings, feed. */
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
        // Result 10 is the code DialerPadActivity.logOut sets so MainActivity goes back to
        // onboarding.
        assertEquals(10, shadowOf(screen).getResultCode());
        assertFalse(PhoneRun.users().hasCurrentUser());
    }

    @Test
    public void theFavoritesRowShowsTheUsersFavorites() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        String fromBob = PhoneRun.server().sendMessage(bob, ann, new byte[]{1, 2, 3}, 1.0);
        // Ann favourites Bob's message to her, making it one of her own favourites.
        PhoneRun.server().call(ann, "POST", "/message/favorite", "message_id=" + fromBob);
        Activity screen = PhoneRun.launch();
        PhoneRun.find(screen.getWindow().getDecorView(), ProfileSettingsView.class).favoritesRow.performClick();
        AnimatedView favorites = PhoneRun.find(screen.getWindow().getDecorView(), AnimatedView.class);
        // The grid holds its header, the favourite and its footer.
        PhoneRun.await(() -> favorites.isOnscreen() && favorites.channelAdapter.getItemCount() == 3);
    }

    @Test
    public void theNotificationsRowOpensTheSwitchesAndTheirBackClosesThem() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        PhoneRun.find(screen.getWindow().getDecorView(), ProfileSettingsView.class).notificationRow.performClick();
        NotificationsView notifications = PhoneRun.find(screen.getWindow().getDecorView(), NotificationsView.class);
        PhoneRun.await(notifications::isOnscreen);
        // The first SettingRow's switch is the new-message setting, so a click turns
        // shouldNotifyNewMessages off.
        PhoneRun.find(notifications, SettingRow.class).getSwitchControl().performClick();
        assertFalse(((NotificationHelper) CordApplication.getController("notificationsController")).shouldNotifyNewMessages());
        // The back listener is invoked directly, with the nav bar passed as the clicked view.
        notifications.getNavBar().getBackButtonOnClickListener().onClick(notifications.getNavBar());
        PhoneRun.await(() -> !notifications.isOnscreen());
    }

    @Test
    public void aFavoriteInTheFeedOpensTheMessageViewer() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        String bob = PhoneRun.server().createUser("+14155550102", "bob", "Bob");
        String fromAnn = PhoneRun.server().sendMessage(ann, bob, new byte[]{1, 2, 3}, 1.0);
        PhoneRun.server().call(bob, "POST", "/message/favorite", "message_id=" + fromAnn);
        ActivityController<? extends Activity> opened = PhoneRun.launched();
        Activity screen = opened.get();
        // The feed's pull (FeedPanelView.reloadActivity)
        ((MessageCacheManager) CordApplication.getController("socialActivityController")).fetchEvents();
        // The wait ends once an event row exists in the feed, the row for Bob's favourite of Ann's
        // message.
        PhoneRun.await(() -> PhoneRun.find(screen.getWindow().getDecorView(), ActivityEventView.class) != null);
        PhoneRun.find(screen.getWindow().getDecorView(), ActivityEventView.class).performClick();
        // The row's click shows the message in a dialog fragment tagged
        // SingleMessageDialogFragment.
        PhoneRun.await(() -> screen.getFragmentManager().findFragmentByTag("SingleMessageDialogFragment") != null);

        // Turned, the screen shows the same message again.
        opened.recreate();
        // Idling after recreate lets the restored fragment show its dialog before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment viewer = (DialogFragment) opened.get().getFragmentManager().findFragmentByTag("SingleMessageDialogFragment");
        assertTrue(viewer.getDialog().isShowing());
        // Only the new screen's side bar still hears the dialer's events.
        Collection<?> heard = ReflectionHelpers.getField(CordApplication.getController("dialerPadApplicationController"), "listeners");
        // The dialer controller is application-wide. The old screen's side bar unbinds in
        // onDestroy through TabletNavBarController.unbindListeners, so exactly one
        // ControllerDialerPadListener must remain.
        assertEquals(1, heard.stream().filter(l -> l.getClass().getSimpleName().equals("ControllerDialerPadListener")).count());

        // Restored in a new process, where the message is gone, the viewer closes.
        Bundle saved = new Bundle();
        // A second activity of the same class is built from the saved bundle, which replays a
        // restore. After idling, the viewer's tag must be gone.
        opened.saveInstanceState(saved);
        Activity restored = Robolectric.buildActivity(opened.get().getClass(), opened.getIntent()).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(restored.getFragmentManager().findFragmentByTag("SingleMessageDialogFragment"));
    }

    @Test
    public void aNameEditedInTheProfileReachesTheServer() throws Exception {
        String ann = PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        ProfileSettingsView settings = PhoneRun.find(screen.getWindow().getDecorView(), ProfileSettingsView.class);
        settings.displayNameRow.getEditText().setText(" Annie ");
        // The text is entered with surrounding spaces, and the server check expects "Annie", so
        // the name must arrive trimmed.
        settings.displayNameRow.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The update is sent a second after the last edit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneRun.await(() -> PhoneRun.server().call(ann, "GET", "/user", null).contains("\"Annie\""));
    }

    @Test
    public void theSideBarOpensTheSettingsOnTheFirstStart() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        TabletNavBarView bar = PhoneRun.find(screen.getWindow().getDecorView(), TabletNavBarView.class);
        // The settings button is added just before the menu button.
        View settings = bar.getChildAt(bar.indexOfChild(bar.getSecondary_menuButton()) - 1);
        // A down and then an up at the view's centre make a tap through dispatchTouchEvent, so the
        // bar's own touch handling runs instead of performClick.
        PhoneRun.touch(settings, MotionEvent.ACTION_DOWN);
        PhoneRun.touch(settings, MotionEvent.ACTION_UP);
        // A second of looper time lets the page change's delayed steps run before the dialer's
        // current page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialerPadManager dialer = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        assertEquals(DialerPage.SETTINGS, dialer.getCurrentPage());
    }

    /** A feed row's face, cleared while its load waited and then set anew, loads the new face. */
    @Test
    public void aFaceSetAfterAClearedOneLoads() {
        List<Runnable> waiting = new ArrayList<>();
        // Async task runnables are collected in the list instead of being run, so a load can be
        // held back while the face is cleared and set again.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        PhoneRun.server().putImage("https://img.example.com/bob.png", OnboardingSocialTest.png(), "image/png");
        AvatarView face = new AvatarView(RuntimeEnvironment.getApplication());
        // ann.png is never put on the server, and its load is still waiting in the list when the
        // face is cleared and Bob's face is set.
        face.loadFace(PhoneRun.server().localUrl("https://img.example.com/ann.png"), "Ann");
        face.loadFace(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        face.loadFace(PhoneRun.server().localUrl("https://img.example.com/bob.png"), "Bob");
        // Each poll runs every queued task, the held-back load included, then empties the list,
        // until a bitmap is set.
        PhoneRun.await(() -> {
            waiting.forEach(Runnable::run);
            waiting.clear();
            return face.getFaceBitmap() != null;
        });
    }

    /** The texts shown under the view. */
    static String text(View view) {
        // A TextView adds its text and a newline, then children are appended depth-first. A view
        // that is neither a TextView nor a ViewGroup adds nothing.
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
        // The channel id is read from the create reply's JSON "id" field.
        String talk = new JSONObject(PhoneRun.server().call(bob, "POST", "/channel/create", "name=Talk")).getString("id");
        PhoneRun.server().call(bob, "POST", "/channel/invite_friend",
                new JSONObject().put("channel_id", talk).put("target_id", new JSONArray().put(ann)).toString());
        Activity screen = PhoneRun.launch();
        // The feed panel is found once after launch, and the wait after the pull reads this same
        // view's text.
        FeedPanelView feed = PhoneRun.find(screen.getWindow().getDecorView(), FeedPanelView.class);
        // What the feed's pull asks for.
        ((MessageCacheManager) CordApplication.getController("socialActivityController")).fetchEvents();
        // The friend request's row shows the name alone.
        PhoneRun.await(() -> text(feed).contains("Bob invited you to Talk") && text(feed).replace("Bob invited", "").contains("Bob "));
    }
}
