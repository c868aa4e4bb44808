/*
 * Checks the app's network helpers end to end against CordServer. Tests read the app's shared
 * preferences file directly to see what was stored. They count server requests by the prefix of
 * their logged form. They lean on PhoneRun.await to run the main looper until replies land. The
 * connectivity test sets the shadow ConnectivityManager's network info and sends the broadcast
 * itself.
 */
package welbebex.cord;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.connectivity.ConnectivityBroadcastReceiver;
import welbebex.cord.connectivity.ConnectivityListener;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messagecache.MessageCacheListener;
import welbebex.cord.messagecache.MessageCacheManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.server.CordServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;

/** Signed URLs, the activity feed, connectivity, the cookie and the kill switch. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    static SharedPreferences prefs() {
        // The app's one preferences file; every key inside is prefixed with the file's own name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
    }

    static boolean urlsFetched() {
        // The presence of this timestamp is the sign that the signed URL list has been fetched and
        // the pool filled; AccountTest waits on it too.
        return prefs().contains("welbebex.co.sharedprefs.SIGNED_URL_FETCH_TIME");
    }

    static long count(String request) {
        // The server logs requests as method and path, some with " -> status" appended, so a
        // prefix match counts both forms.
        return server().requests().stream().filter(r -> r.startsWith(request)).count();
    }

    @Test
    public void signedUrlPoolIsFilledAtSignInAndRefilledWhenEmpty() throws Exception {
        PhoneRun.signIn("+14155550140", "Ida");
        await(ApiLayerTest::urlsFetched);
        SignedUrlCache urls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        // Five draws, each here a URL containing .m4a, empty the pool filled at sign-in, so a
        // second GET /user/signed_urls must follow.
        for (int k = 0; k < 5; k++) {
            assertTrue(urls.nextPhotoUpload().getPutUrl().contains(".m4a"));
        }
        await(() -> count("GET /user/signed_urls") == 2);
        // Once the pool is refilled, the next draw returns a URL again.
        await(() -> urls.nextPhotoUpload() != null);
    }

    @Test
    public void activityFeedArrivesWithItsAudioCached() throws Exception {
        CordServer server = server();
        String me = PhoneRun.signIn("+14155550141", "Jo");
        String friend = server.createUser("+14155550142", "kim", "Kim");
        byte[] audio = {1, 2, 3, 4};
        String msg = server.sendMessage(me, friend, audio, 1.5);
        // The friend favourites the message, which gives the feed an event about the friend.
        server.call(friend, "POST", "/message/favorite", "message_id=" + msg);
        List<Object> seen = new ArrayList<>();
        MessageCacheManager feed = (MessageCacheManager) CordApplication.getController("socialActivityController");
        feed.addListener(new MessageCacheListener() {
            @Override public void onEventsLoaded(ArrayList<Notification2> events) { seen.addAll(events); }
            @Override public void onMediaLoaded(SyncMessage message, String recipientId) { seen.add(message); }
        });
        feed.fetchEvents();
        // Events and downloaded media land in one list, so a size of 2 means one event plus one
        // cached message.
        await(() -> seen.size() == 2);
        Notification2 event = (Notification2) seen.stream().filter(o -> o instanceof Notification2).findFirst().get();
        assertEquals("Kim", event.getUser().getUsername());
        SyncMessage message = (SyncMessage) seen.stream().filter(o -> o instanceof SyncMessage).findFirst().get();
        // The media message's subject holds the path of the cached audio file, whose bytes must
        // equal those sent.
        assertArrayEquals(audio, Files.readAllBytes(new File(message.getSubject()).toPath()));
    }

    @Test
    public void theReceiverListensOnlyWhileOffline() {
        ConnectivityMonitor monitor = (ConnectivityMonitor) CordApplication.getController("connectivityController");
        List<String> seen = new ArrayList<>();
        monitor.addListener(new ConnectivityListener() {
            @Override public void onConnected() { seen.add("on"); }
            @Override public void onDisconnected() { seen.add("off"); }
        });
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ComponentName receiver = new ComponentName(app, ConnectivityBroadcastReceiver.class);
        // Starting offline, the monitor must report no connection and have
        // ConnectivityBroadcastReceiver enabled, so it can hear the network return.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertTrue(!monitor.isConnected());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow network info sends no broadcast, so the test sends
        // CONNECTIVITY_ACTION itself.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> seen.contains("on"));
        // The listener must have heard exactly off then on; once connected, the receiver is
        // disabled again.
        assertEquals("[off, on]", seen.toString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void theSessionCookieIsCapturedStoredAndSentBack() throws Exception {
        PhoneRun.signIn("+14155550143", "Lu");
        String cookie = prefs().getString("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", null);
        assertNotNull(cookie);
        // The cookie captured at sign-in is both saved in preferences and held as ApiErrorLog's
        // message.
        assertEquals(cookie, ApiErrorLog.getErrorMessage());
        PhoneRun.users().fetchUserSession();
        // The fetch must succeed exactly once, which needs the saved cookie sent back.
        await(() -> count("GET /user -> 200") == 1);
    }

    @Test
    public void theKillSwitchIsReadFromTheRemoteConfig() {
        server().setKillSwitch(true);
        // as DialerPadActivity.onCreate does at every start of the main screen
        ((DialerPadManager) CordApplication.getController("dialerPadApplicationController")).requestConfig();
        // The flag must land in preferences; false is the default read until the config has
        // arrived.
        await(() -> prefs().getBoolean("welbebex.co.sharedprefs.KILL_SWITCH", false));
    }
}
