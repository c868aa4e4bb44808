/*
 * Exercises two feed controllers fetched by name from CordApplication: favorites (MessageManager2)
 * and activity (SyncManager). Each test puts a message on the server, registers a listener, starts
 * the sync, and waits until a message with a downloaded audio file is handed over. The favorites
 * test also turns another user's favorite into a delivered push and checks the resulting
 * notification.
 */
package welbebex.cord.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import welbebex.cord.CordApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    @Test
    public void favoritesAreListedWithTheirAudioAndAFavoritePushIsNotified() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String fromBob = server().sendMessage(bob, ann, new byte[]{1, 2, 3}, 1.0);
        // The signed-in user favorites the received message, so the favorites sync has one item.
        server().call(ann, "POST", "/message/favorite", "message_id=" + fromBob);
        MessageManager2 favorites = (MessageManager2) CordApplication.getController("favoritesDataController");
        final ArrayList<SyncMessage> ready = new ArrayList<>();
        favorites.addListener(new SyncObserverAdapter() {
            @Override
            public void onMessageReady(SyncMessage message) {
                ready.add(message);
            }
        });
        favorites.startSync();
        await(() -> !ready.isEmpty());
        // getSubject() holds the local path of the downloaded audio, which must exist.
        assertTrue(new File(ready.get(0).getSubject()).exists());

        String fromAnn = server().sendMessage(ann, bob, new byte[]{4}, 1.0);
        // Now the other user favorites a message the signed-in user sent, which queues a push for
        // the signed-in user. Delivering it must raise a notification naming the user who
        // favorited.
        server().call(bob, "POST", "/message/favorite", "message_id=" + fromAnn);
        for (Map<String, String> push : server().takePushes(ann)) {
            Bundle data = new Bundle();
            push.forEach(data::putString);
            GcmReceiver.deliver(getApplication(), "sender", data);
        }
        NotificationManager notifications = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString().contains("Bob"));
    }

    @Test
    public void theActivityFeedListsReceivedMessagesWithTheirAudio() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        server().sendMessage(bob, ann, new byte[]{1, 2, 3}, 1.0);
        SyncManager activity = (SyncManager) CordApplication.getController("activityDataController");
        final ArrayList<SyncMessage> ready = new ArrayList<>();
        activity.addListener(new PageEventListener() {
            @Override
            public void onPageReady(SyncMessage message) {
                ready.add(message);
            }
        });
        activity.startSync();
        await(() -> !ready.isEmpty());
        // Exactly one page is expected, for the one received message.
        assertEquals(1, ready.size());
        assertTrue(new File(ready.get(0).getSubject()).exists());
    }
}
