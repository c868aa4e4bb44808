/*
 * Exercises the services that run beside the phone's screens: the contacts observer,
 * ConnectivityBroadcastReceiver and WearController's watch link. Watch traffic is captured by a
 * WearMessageListener that appends every message path and data item path to watchLink. It also
 * keeps the last notification map, so tests can simply await a path. Tests act as the watch by
 * sending on the shared Wearable client from a peer node id. They act as the server by pushing
 * through TransportServiceTest.
 */
package welbebex.cord;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welbebex.cord.connectivity.ConnectivityBroadcastReceiver;
import welbebex.cord.wear.WearController;
import welbebex.cord.wear.WearMessageListener;
import welbebex.server.CordServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The address-book observer, the connectivity receiver and the phone's end of the watch link. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Instance fields are set per test, so the server is looked up before each test body runs.
     */
    private final CordServer server = PhoneRun.server();
    /** What the phone's watch listener service passed on: message paths and data item paths. */
    private final List<String> watchLink = new ArrayList<>();
    /** The last notification the phone put for the watch. */
    private DataMap watchNotification;

    /**
     * Must be called before the traffic a test waits on, because anything passed on earlier is not
     * recorded.
     */
    private void listenToWatchLink() {
        ((WearController) CordApplication.getController("wearController")).addListener(new WearMessageListener() {
            @Override
            public void onMessageReceived(MessageEvent message) {
                watchLink.add(message.getPath());
            }

            @Override
            public void onDataChanged(List<DataEvent> events) {
                for (DataEvent event : events) {
                    watchLink.add(event.getDataItem().getUri().getPath());
                    if (event.getDataItem().getUri().getPath().equals("/notification")) {
                        // The map sits under the "notification" key of the item; each new item
                        // overwrites the field, so it holds the latest one.
                        watchNotification = DataMapItem.fromDataItem(event.getDataItem()).getDataMap().getDataMap("notification");
                    }
                }
            }
        });
    }

    @Test
    public void anAddressBookChangeIsRecordedOnceThePushServiceRuns() throws Exception {
        String me = PhoneRun.signIn("+15555550101", "Ann");
        // A second user adds this one as a contact, and the push that follows must be shown as a
        // "joined" notification.
        server.call(server.createUser("+15555550102", "bob", "Bob"), "POST", "/contact/create", "[" + me + "]");
        TransportServiceTest.deliverPushes(me);
        TransportServiceTest.awaitShown("Bob joined Cord");
        SharedPreferences prefs = app.getSharedPreferences("welbebex.co.sharedprefs", 0);
        // Signals a change to the phone contacts URI; the last-changed time must then appear in
        // preferences.
        app.getContentResolver().notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
        PhoneRun.await(() -> prefs.contains("welbebex.co.sharedprefs.PHONEBOOK_LAST_CHANGED_TIME"));
    }

    @Test
    public void theConnectivityReceiverRunsWhileOfflineAndTellsTheWatch() {
        listenToWatchLink();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The watch asks for the state while the phone is offline; the phone must answer on the
        // disconnected path and keep the receiver enabled.
        Wearable.MessageApi.sendMessage(WearController.getClient(), "peer-node", "/wearInternetConnectivity/fetch", new byte[0]);
        PhoneRun.await(() -> watchLink.contains("/wearInternetConnectivity/disconnected"));
        ComponentName receiver = new ComponentName(app, ConnectivityBroadcastReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Back online, the broadcast must make the phone tell the watch it is connected and
        // disable the receiver again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PhoneRun.await(() -> watchLink.contains("/wearInternetConnectivity/connected"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void aMessageIsEchoedToAWatchWithASpeaker() throws Exception {
        String me = PhoneRun.signIn("+15555550101", "Ann");
        listenToWatchLink();
        // The watch reports a speaker; waiting on isConnected makes sure the controller has taken
        // this in before the message arrives.
        Wearable.MessageApi.sendMessage(WearController.getClient(), "peer-node", "/wearCapability/speaker", "true".getBytes());
        PhoneRun.await(() -> ((WearController) CordApplication.getController("wearController")).isConnected());
        server.sendMessage(server.createUser("+15555550102", "bob", "Bob"), me, new byte[]{1, 2, 3}, 2.0);
        TransportServiceTest.deliverPushes(me);
        // With a speaker present, the incoming message's audio must be forwarded on the playback
        // path.
        PhoneRun.await(() -> watchLink.contains("/wearPlayback/audioData"));
    }

    @Test
    public void aMessageNotifiedOnTheWatchPlaysOnThePhoneWhenAskedAndIsMarkedRead() throws Exception {
        String me = PhoneRun.signIn("+15555550101", "Ann");
        listenToWatchLink();
        server.sendMessage(server.createUser("+15555550102", "bob", "Bob"), me, new byte[]{1, 2, 3}, 2.0);
        TransportServiceTest.deliverPushes(me);
        // Waits until the phone has put the notification item for the new message, whose map is
        // then sent back.
        PhoneRun.await(() -> watchNotification != null);
        // The watch's "play on phone" sends back the notification's fields.
        Wearable.MessageApi.sendMessage(WearController.getClient(), "peer-node", "notification_playback", watchNotification.toByteArray());
        // The phone first plays its one-second "play" sound, then the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the two seconds of looper time, the read receipt must reach the server with status
        // 200.
        PhoneRun.await(() -> server.requests().contains("POST /message/read -> 200"));
    }
}
