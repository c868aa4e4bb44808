/*
 * Checks the phone's side of the watch link against the test server, with Watch acting for the
 * watch: it reads the data items the phone puts, sends the phone messages, and records what the
 * phone sends back. The first test follows the signed-in user to the watch, the connectivity
 * reply, and a clip recorded on the watch being uploaded and later fetched back as Ann's own
 * message. The second checks that dialer and pinned contacts are published and that playback and
 * mark-read requests from the watch are answered. Messages to the phone join their fields with
 * ":::" in a fixed order.
 */
package welbebex.cord.wear;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.SignedUrlCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;
import static welbebex.cord.messaging.SendVoiceMessageTest.wav;

@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {

    @Test
    public void theSignedInUserGoesToTheWatchAndAClipRecordedThereIsSent() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        // Signing in alone publishes the current user item; it is read straight away, with no
        // wait.
        assertEquals("Ann", Watch.item("/wearCurrentUser").getDataMap("currentUser").getString("display_name"));
        // An empty payload asks for the connectivity state, and the phone's reply on the connected
        // path is awaited.
        Watch.send("/wearInternetConnectivity/fetch", new byte[0]);
        await(() -> Watch.sent("/wearInternetConnectivity/connected") != null);

        Watch.send("/handheldWakeup", new byte[0]); // the watch is about to record: upload URLs are readied
        SignedUrlCache urls = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        // The clip is put only once the signed URLs are no longer expired.
        await(() -> !urls.isSignedUrlExpired());
        PutDataMapRequest clip = PutDataMapRequest.create("/wearNewMessage");
        // wav writes a short clip into the cache file and returns its path; its bytes become the
        // clip's audio asset.
        File recorded = new File(wav(new File(getApplication().getCacheDir(), "watch.wav")));
        clip.getDataMap().putAsset("audio", Asset.createFromBytes(Files.readAllBytes(recorded.toPath())));
        clip.getDataMap().putString("recipient_id", bob);
        clip.getDataMap().putLong("duration", 1000);
        Watch.put(clip);

        await(() -> {
            // Each poll runs main-looper work due within the next 100 ms, so delayed steps of the
            // upload can run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Watch.sent("/wearNewMessage/success") != null;
        });
        // Bob's dialer on the server lists an entry with a duration, showing the clip arrived.
        assertTrue(server().call(bob, "GET", "/user/dialer?limit=16", null).contains("\"duration\""));

        // The main screen's dialer brings the clip back as Ann's own: no notification (whose copy on
        // the watch needs a sender id) is built for it.
        Watch.send("/wearCapability/speaker", "true".getBytes());
        // The listener is added before launch, so the messages the dialer fetches on start are
        // caught.
        List<SyncMessage> fetched = new ArrayList<>();
        ((MessageManager) CordApplication.getController("dialerDataController")).addListener(new MessageListenerAdapter() {
            @Override
            public void onMessageAdded(SyncMessage m, UserData friend) {
                fetched.add(m);
            }
        });
        PhoneRun.launch();
        await(() -> !fetched.isEmpty());
        // The preview holds Ann's id, showing the clip came back as her own.
        assertEquals(ann, fetched.get(0).getPreview());
        // No notification with id 1 was posted.
        assertNull(shadowOf((NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void dialerAndPinnedContactsGoToTheWatchAndItsPlaybackRequestsAreServed() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        // Bob is added to Ann's contacts with a JSON array of ids, then pinned for the watch.
        server().call(ann, "POST", "/contact/create", "[" + bob + "]");
        server().call(ann, "POST", "/contact/watch_pin", "target_id=" + bob + "&delete=0");
        String message = server().sendMessage(bob, ann, new byte[]{1, 2, 3}, 1.0);
        MessageManager dialer = (MessageManager) CordApplication.getController("dialerDataController");
        // Holds the last message the dialer reports; the playback request below needs its subject
        // and client id.
        final SyncMessage[] cached = {null};
        dialer.addListener(new MessageListenerAdapter() {
            @Override
            public void onMessageAdded(SyncMessage m, UserData friend) {
                cached[0] = m;
            }
        });
        // connect starts the dialer's fetch and syncContacts the contact sync; together they
        // produce the message and the two watch items awaited below.
        dialer.connect();
        ((ContactsManager) CordApplication.getController("contactsController")).syncContacts();

        await(() -> cached[0] != null && Watch.item("/wearContacts/dialer") != null && Watch.item("/wearContacts/pinned") != null);
        for (String path : new String[]{"/wearContacts/dialer", "/wearContacts/pinned"}) {
            ArrayList<DataMap> contacts = Watch.item(path).getDataMapArrayList("contacts");
            // Each list's first contact must be Bob; the path is the assertion message, so a
            // failure names the list.
            assertEquals(path, bob, contacts.get(0).getString("id"));
        }

        // The playback request is subject, client id, message id and sender id joined by ":::",
        // and the answer is a data item holding an AUDIO_DATA asset.
        Watch.send("play_on_watch_data_request", (cached[0].getSubject() + ":::" + cached[0].getClientId() + ":::" + message + ":::" + bob).getBytes());
        await(() -> Watch.item("/wearPlayback/audioData") != null);
        assertNotNull(Watch.item("/wearPlayback/audioData").getAsset("AUDIO_DATA"));
        // Mark-read takes message id, sender id and client id, an order that differs from
        // playback.
        Watch.send("mark_message_read_request", (message + ":::" + bob + ":::" + cached[0].getClientId()).getBytes());
        // The prefix includes " -> 200", so only a 200 reply counts.
        await(() -> server().requests().stream().anyMatch(r -> r.startsWith("POST /message/read -> 200")));
    }
}
