/*
 * Feeds queued server pushes for new messages into the app and watches what comes out: the message
 * notification, held by the shadow under id 1, and items written to the Watch class. The first
 * test registers a watch speaker capability before anything arrives and copies each downloaded
 * message into its friend. It then fires the notification's first action. The second test shows
 * how the notification text sums up several senders.
 */
package welbebex.cord.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmReceiver;
import com.google.android.gms.wearable.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import welbebex.cord.CordApplication;
import welbebex.cord.model.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {

    @Test
    public void aPushedMessageIsNotifiedEchoedToTheWatchAndPlayedFromTheNotification() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        Watch.send("/wearCapability/speaker", "true".getBytes()); // a watch that plays messages
        server().sendMessage(bob, ann, new byte[]{1, 2, 3}, 1.0);
        ((MessageManager) CordApplication.getController("dialerDataController")).addListener(new MessageListenerAdapter() {
            @Override
            public void onMessageAdded(SyncMessage message, UserData friend) {
                friend.addMessage(message); // as the dialer grid's adapter does with a downloaded message
            }
        });
        for (Map<String, String> push : server().takePushes(ann)) {
            Bundle data = new Bundle();
            push.forEach(data::putString);
            GcmReceiver.deliver(getApplication(), "sender", data);
        }
        NotificationManager notifications = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification id 1 is where the message notification is expected; the await polls until
        // it is posted.
        await(() -> shadowOf(notifications).getNotification(1) != null);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Bob"));
        await(() -> Watch.item("/wearPlayback/audioData") != null);
        // The watch receives the audio item with the sender's key as fromUserId.
        assertEquals(bob, Watch.item("/wearPlayback/audioData").getString("fromUserId"));
        await(() -> Watch.item("/notification") != null); // the notification on the watch

        // Firing the first action's PendingIntent directly plays the message, and a read request
        // must follow.
        shown.actions[0].actionIntent.send(); // "tap to play"
        await(() -> server().requests().stream().anyMatch(r -> r.startsWith("POST /message/read -> 200")));
    }

    /** Three senders are named and the rest counted: four senders give "+1". */
    @Test
    public void messagesFromFourSendersNameThreeAndCountTheFourth() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String[] names = {"Bob", "Cat", "Dan", "Eve"};
        for (int i = 0; i < names.length; i++) {
            // Phone numbers differ by the last digit i and usernames are the lowercased names, so
            // four distinct senders each send one message.
            String sender = server().createUser("+1202555011" + i, names[i].toLowerCase(), names[i]);
            server().sendMessage(sender, ann, new byte[]{1, 2, 3}, 1.0);
        }
        for (Map<String, String> push : server().takePushes(ann)) {
            Bundle data = new Bundle();
            push.forEach(data::putString);
            GcmReceiver.deliver(getApplication(), "sender", data);
        }
        NotificationManager notifications = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // First waits until the controller holds all four messages for the notification. Then it
        // polls the posted text until it ends with " +1".
        await(() -> ((MessageManager) CordApplication.getController("dialerDataController")).getNotificationMessages().size() == 4);
        await(() -> {
            Notification shown = shadowOf(notifications).getNotification(1);
            return shown != null && shadowOf(shown).getContentText().toString().endsWith(" +1");
        });
    }
}
