/*
 * Tests how the signed-in app handles pushes from start to finish. In each test the server acts as
 * a second user, the pushes it queued for the signed-in user are handed one by one to
 * GcmReceiver.deliver, and the main looper runs until a notification with the expected text shows
 * in the shadow NotificationManager. The @Before step signs Ann in through the app, so every push
 * targets her id, while Bob exists only on the server. The static helpers deliverPushes, shown and
 * awaitShown are shared by the tests.
 */
package welbebex.cord;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.gcm.GcmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.server.CordServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pushes the server sends after another user acts, handed to the app through the GCM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransportServiceTest {

    private final CordServer server = PhoneRun.server();
    private String me;
    private String bob;

    /** Hands the pushes waiting on the server for the user to the app, as GCM would. */
    static void deliverPushes(String userId) {
        // Each queued push is copied field by field into a Bundle of string extras, the form in
        // which GCM data arrives, and is delivered with its own receiver call.
        for (Map<String, String> push : PhoneRun.server().takePushes(userId)) {
            Bundle data = new Bundle();
            for (Map.Entry<String, String> field : push.entrySet()) {
                data.putString(field.getKey(), field.getValue());
            }
            GcmReceiver.deliver(RuntimeEnvironment.getApplication(), "cord-local", data);
        }
    }

    static List<Notification> shown() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Polls every posted notification for one whose EXTRA_TEXT equals the text exactly.
     * String.valueOf turns a missing text into "null", so equals never throws. The one-element
     * array carries the match out of the lambda, and if several match, the last in the list wins.
     */
    static Notification awaitShown(String text) {
        Notification[] found = new Notification[1];
        PhoneRun.await(() -> {
            for (Notification n : shown()) {
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs before each test. Ann goes through the app's own sign-up and PIN sign-in, so pushes
     * addressed to her id are handled as the current user's.
     */
    @Before
    public void signIn() throws Exception {
        me = PhoneRun.signIn("+15555550101", "Ann");
        bob = server.createUser("+15555550102", "bob", "Bob");
    }

    @Test
    public void aMessageAndAFavoriteAreNotified() {
        server.sendMessage(bob, me, new byte[]{1, 2, 3}, 2.0);
        deliverPushes(me);
        awaitShown("New message from Bob");

        // The favourite push concerns Ann's own message: she sends it to Bob and Bob favourites
        // it. The first push came instead from Bob's message to her.
        String mine = server.sendMessage(me, bob, new byte[]{1, 2, 3}, 2.0);
        server.call(bob, "POST", "/message/favorite", "message_id=" + mine);
        deliverPushes(me);
        awaitShown("Bob favorited your message");
    }

    /** The play action comes once the conversation holds a message already on the phone, as with a second one. */
    @Test
    public void aMessagePlaysFromItsNotificationAndIsMarkedRead() throws Exception {
        server.sendMessage(bob, me, new byte[]{1, 2, 3}, 2.0);
        deliverPushes(me);
        Notification first = awaitShown("New message from Bob");
        server.sendMessage(bob, me, new byte[]{4, 5, 6}, 2.0);
        deliverPushes(me);
        // The second message replaces the first notification. The wait ends once the first listed
        // notification is a different object, and only then is its first action, the play action,
        // taken.
        PhoneRun.await(() -> shown().get(0) != first);
        // Sending the action's PendingIntent plays the message, and playing marks it read, which
        // the server logs as POST /message/read with a 200 reply.
        shown().get(0).actions[0].actionIntent.send();
        PhoneRun.await(() -> server.requests().contains("POST /message/read -> 200"));
    }

    @Test
    public void aContactAFriendRequestAndAChannelInviteAreNotified() {
        // Pushes are drained after each server action, so each awaitShown looks for its own
        // notification. Earlier notifications may still be shown, since awaitShown accepts any
        // match.
        server.call(bob, "POST", "/contact/create", "[" + me + "]");
        deliverPushes(me);
        awaitShown("Bob joined Cord");

        server.call(bob, "GET", "/contact/request/put?target_id=" + me, null);
        deliverPushes(me);
        awaitShown("Bob added you as a friend");

        // The channel id is cut out of the create reply with a regex on its "id" field and then
        // used in the invite body.
        String channel = server.call(bob, "POST", "/channel/create", "name=Jazz").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        server.call(bob, "POST", "/channel/invite_friend", "{\"channel_id\":\"" + channel + "\",\"target_id\":[" + me + "]}");
        deliverPushes(me);
        awaitShown("Bob invited you to Jazz");
    }

    @Test
    public void friendNotificationsFollowTheirSetting() {
        ((NotificationHelper) CordApplication.getController("notificationsController")).setShouldNotifyFriendJoined(false);
        // With friend-joined notifications off, the test expects both the contact push and the
        // friend-request push to show nothing, so the only notification left is the message's.
        server.call(bob, "POST", "/contact/create", "[" + me + "]");
        server.call(bob, "GET", "/contact/request/put?target_id=" + me, null);
        deliverPushes(me);
        server.sendMessage(bob, me, new byte[]{1, 2, 3}, 2.0);
        deliverPushes(me);
        awaitShown("New message from Bob");
        assertEquals(1, shown().size());
    }

    /** Channel alerts leave the channel manager holding one listener of the service, however many arrive. */
    @Test
    public void channelAlertsAddOneListener() {
        Bundle alert = new Bundle();
        alert.putString("type", "channel_alert");
        alert.putString("channel_id", "7");
        // The same alert is delivered twice. The looper is then idled so any listener registration
        // posted to the main thread has run before the listeners field is read by reflection.
        GcmReceiver.deliver(RuntimeEnvironment.getApplication(), "cord-local", alert);
        GcmReceiver.deliver(RuntimeEnvironment.getApplication(), "cord-local", alert);
        shadowOf(Looper.getMainLooper()).idle();
        Collection<?> heard = ReflectionHelpers.getField(CordApplication.getController("channelDataController"), "listeners");
        assertEquals(1, heard.stream().filter(l -> l instanceof TransportUpdateListener).count());
    }

    @Test
    public void aTapOpensTheMainScreenWithTheNotificationType() throws Exception {
        server.call(bob, "GET", "/contact/request/put?target_id=" + me, null);
        deliverPushes(me);
        awaitShown("Bob added you as a friend").contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialerPadActivity.class.getName(), opened.getComponent().getClassName());
        // 12 is the notification_type of the friend-request notification;
        // DialerPadActivity.handleNotificationIntent treats 12 and 13 alike.
        assertEquals(12, opened.getIntExtra("notification_type", 0));

        // The main screen takes the friend's request.
        Robolectric.buildActivity(DialerPadActivity.class, opened).setup();
        // Only a confirm request that names Bob's id as target_id and got a 200 reply ends the
        // wait.
        PhoneRun.await(() -> server.requests().contains("GET /contact/request/confirm {target_id=" + bob + "} -> 200"));
    }
}
