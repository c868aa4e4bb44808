/*
 * Drives MainWearActivity under Robolectric, from sign-in through to sending a recorded message.
 * Phone plays the phone's side and Microphone plays the microphone. Each test puts the phone's
 * data items and messages through the Wearable API, builds the activity, taps or swipes, and idles
 * the main looper so posted work runs before the assertions. Views are found on the pager's first
 * child by fixed child indexes, so the tests depend on the order GridViewPage adds its views. The
 * helpers are package-visible and are also used by ReplyWearActivityTest.
 */
package welbebex.cord;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import welbebex.cord.gridView.GridViewPage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWearActivityTest {

    // A page's views, in the order GridViewPage adds them.
    private static final int LARGE_BUTTON = 0;
    private static final int NEXT_BUTTON = 3;
    private static final int ADD_CONTACT_BUTTON = 5;
    /**
     * Cast to WearableListView in a test, so this index must keep pointing at the page's contact
     * list.
     */
    private static final int CONTACT_LIST = 7;

    @Test
    public void startsToThePageGridWhenThePhoneHasASignedInUser() {
        Phone.signIn();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainWearActivity activity = Robolectric.buildActivity(MainWearActivity.class, launcher).setup().get();
        // Runs what setup() left queued on the main looper before any visibility is checked.
        shadowOf(getMainLooper()).idle();

        View pager = activity.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginFrame).getVisibility());
        // The pager's first child is the page on screen, and it must already be a GridViewPage.
        assertTrue(((android.view.ViewGroup) pager).getChildAt(0) instanceof GridViewPage);
    }

    @Test
    public void recordsOnTheMicPageAndSendsItToTheContactPickedFromTheList() throws Exception {
        Microphone.attach();
        Phone.signIn();
        // The dialer list feeds the mic page's contact list, which is tapped later to pick the
        // recipient.
        Phone.contacts("/wearContacts/dialer", "Ada");
        MainWearActivity activity = Robolectric.buildActivity(MainWearActivity.class).setup().get();
        GridViewPage mic = pageOnScreen(activity);
        tap(mic.getChildAt(LARGE_BUTTON)); // asks for the microphone first
        // Delivers the result for the request the first tap raised; the second tap then starts
        // recording.
        allowMicrophone(activity);
        tap(mic.getChildAt(LARGE_BUTTON));
        Phone.idle(600);
        // Without this marker event the watch is never told that the first frame arrived.
        Microphone.reachFirstFrame();
        File wav = new File(activity.getFilesDir(), "audiorecordtest0.wav");
        // The 44 bytes are the WAV header, so this waits until the file holds at least 0.4 s of
        // audio.
        Phone.idleUntil(() -> wav.length() > 44 + 35280); // 0.4 s, the shortest clip kept
        tap(mic.getChildAt(NEXT_BUTTON));
        // The state is polled because it does not change synchronously with the tap; the extra 400
        // ms runs what the change posts before the list is tapped.
        Phone.idleUntil(() -> mic.getGridViewPageState() == GridViewPage.GridViewPageState.SELECTING);
        Phone.idle(400);
        // tap() presses at (1, 1), the list's top-left corner. With Ada as the only contact, the
        // recipient sent must be ada.
        tap(mic.getChildAt(CONTACT_LIST));
        Phone.idle(400);

        DataMap sent = dataItem("/wearNewMessage");
        // The recipient id is the contact's id, which Phone.contacts sets to the lower-cased name.
        assertEquals("ada", sent.getString("recipient_id"));
        assertNotNull(sent.getAsset("audio"));
        // The page stays in SENDING until the phone confirms on /wearNewMessage/success, which the
        // next step sends.
        assertEquals(GridViewPage.GridViewPageState.SENDING, mic.getGridViewPageState());

        Phone.send("/wearNewMessage/success", new byte[0]);
        Phone.idle(400);
        assertEquals(GridViewPage.GridViewPageState.STATIC, mic.getGridViewPageState());
    }

    @Test
    public void mirrorsThePhonesUserContactsConnectivityAndSpeaker() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);
        MainWearActivity activity = Robolectric.buildActivity(MainWearActivity.class).setup().get();
        // Before any user item exists, the login frame covers the pager.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginFrame).getVisibility());

        Phone.signIn();
        Phone.contacts("/wearContacts/pinned", "Ada");
        // An empty message on this path is enough to bring up the connectivity frame.
        Phone.send("/wearInternetConnectivity/disconnected", new byte[0]);

        assertEquals(View.GONE, activity.findViewById(R.id.loginFrame).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectivityFrame).getVisibility());
        // The page after the mic page belongs to the first pinned contact.
        swipeToNextPage(activity);
        assertEquals("Ada", contactOnScreen(activity));
        assertEquals("true", Phone.sent("/wearCapability/speaker"));
    }

    @Test
    public void staysOnTheContactsPageWhenThePhoneUnpinsAContactBeforeIt() {
        Phone.signIn();
        Phone.contacts("/wearContacts/pinned", "Ada", "Bob");
        MainWearActivity activity = Robolectric.buildActivity(MainWearActivity.class).setup().get();
        swipeToNextPage(activity);
        // Two swipes from the mic page reach Bob's page, the second pinned contact.
        swipeToNextPage(activity);

        // Republishing without Ada moves Bob forward in the list. The pager must keep showing Bob
        // rather than whatever now sits at the old position.
        Phone.contacts("/wearContacts/pinned", "Bob");

        assertEquals("Bob", contactOnScreen(activity));
    }

    @Test
    public void theMicPagesListFollowsThePhonesDialerContactsAfterASwipeAwayAndBack() {
        Phone.signIn();
        Phone.contacts("/wearContacts/pinned", "Ada");
        MainWearActivity activity = Robolectric.buildActivity(MainWearActivity.class).setup().get();
        swipeToNextPage(activity);
        // Leaving and returning puts the mic page back on screen before the dialer list changes.
        swipeToPreviousPage(activity);

        Phone.contacts("/wearContacts/dialer", "Bob");

        WearableListView list = (WearableListView) pageOnScreen(activity).getChildAt(CONTACT_LIST);
        // Expects two items once the dialer list arrives, showing the update reached the mic page
        // even though it was shown again after a swipe.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theAddContactTileOpensTheHowToScreen() {
        Phone.signIn();
        ActivityController<MainWearActivity> main = Robolectric.buildActivity(MainWearActivity.class).setup();
        swipeToNextPage(main.get());
        // The add-contact tile is on a contact page, hence the swipe first.
        tap(pageOnScreen(main.get()).getChildAt(ADD_CONTACT_BUTTON));

        ActivityController<HowToWearActivity> howTo = Robolectric.buildActivity(HowToWearActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // Pausing and stopping main mimics it going to the background; it must not be finishing
        // afterwards.
        main.pause().stop();

        assertFalse(main.get().isFinishing());
        TextView page = (TextView) ((ViewGroup) howTo.get().findViewById(R.id.pager)).getChildAt(0);
        // The first pager child must show the first string of the how-to array, as
        // HowToGridViewPagerAdapter creates it.
        assertEquals(howTo.get().getResources().getStringArray(R.array.howto_pages)[0], page.getText().toString());
        howTo.pause().stop().destroy();
    }

    @Test
    public void asksForTheMicrophoneAndRecordsOnceAllowed() throws Exception {
        Microphone.attach();
        Phone.signIn();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainWearActivity> main = Robolectric.buildActivity(MainWearActivity.class, launcher).setup();

        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        // Requested with code 100 at launch; allowMicrophone answers with the same code.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        allowMicrophone(main.get());
        tap(pageOnScreen(main.get()).getChildAt(LARGE_BUTTON));
        Phone.idle(600);
        // The watch must record at 44100 Hz.
        assertEquals(44100, Microphone.recorder().getSampleRate());
        main.destroy();
    }

    @Test
    public void recordsWhenTheMicrophoneWasAllowedInTheSettingsWhileTheAppRan() throws Exception {
        Microphone.attach();
        Phone.signIn();
        // The permission is granted with no onRequestPermissionsResult call, so the tap has to
        // start recording on the granted state alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainWearActivity> main = Robolectric.buildActivity(MainWearActivity.class).setup();

        tap(pageOnScreen(main.get()).getChildAt(LARGE_BUTTON));
        Phone.idle(600);
        // A recorder being created is enough; recorder() waits up to 5 s for it.
        assertNotNull(Microphone.recorder());
        main.destroy();
    }

    /** The user allows the microphone when asked, as the system reports it. */
    static void allowMicrophone(Activity activity) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant comes first so later permission checks pass; then the callback reports the
        // answer as the system would, with request code 100.
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    static GridViewPage pageOnScreen(Activity activity) {
        // The pager keeps the page on screen as its first child.
        return (GridViewPage) ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0);
    }

    static String contactOnScreen(Activity activity) {
        // Reads the contact DataMap behind the page, whose display_name Phone.contacts set.
        return pageOnScreen(activity).getGridViewPageObject().getContactDataMap().getString("display_name");
    }

    /** A slow right-to-left drag across the pager. */
    static void swipeToNextPage(Activity activity) {
        swipe(activity, true);
    }

    /** A slow left-to-right drag across the pager. */
    static void swipeToPreviousPage(Activity activity) {
        swipe(activity, false);
    }

    private static void swipe(Activity activity, boolean toNext) {
        View pager = activity.findViewById(R.id.pager);
        int width = pager.getWidth();
        // Starts 10 px in from one edge and ends at the mirrored point. With a width of 320, next
        // goes from 310 to 10 and previous goes from 10 to 310.
        int from = toNext ? width - 10 : 10;
        int to = width - from;
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        // Event times of 0, 500 and 1000 ms make the drag last a full second. The UP comes at the
        // same time and place as the last move, so it adds no speed.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, width / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, to, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, to, y, 0));
        // Runs the page change and anything it posts before the caller inspects the screen.
        Phone.idle();
    }

    static void tap(View view) {
        // Coordinates are relative to the view, so (1, 1) is its top-left corner. DOWN and UP at
        // the same time make a short press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Phone.idle();
    }

    /** The data item the watch put at path, as the phone reads it. */
    static DataMap dataItem(String path) {
        // A one-slot array, because the lambda cannot assign a local variable.
        DataMap[] found = new DataMap[1];
        Wearable.DataApi.getDataItem(CordWearApplication.getGoogleApiClient(),
                new android.net.Uri.Builder().scheme("wear").authority("local-node").path(path).build())
                .setResultCallback((DataApi.DataItemResult result) -> found[0] = result.getDataItem() == null
                        ? null : DataMapItem.fromDataItem(result.getDataItem()).getDataMap());
        Phone.idle();
        // Null when the watch put nothing at path.
        return found[0];
    }
}
