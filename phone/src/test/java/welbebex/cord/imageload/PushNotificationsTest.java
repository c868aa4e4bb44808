/*
 * Checks which pushes become system notifications by feeding push bundles to the app through
 * GcmReceiver.deliver. The bundles are either pushes the server queued for the user, taken with
 * takePushes, or bundles built by hand for types the server does not send. texts() reads back the
 * content text of every notification held by Robolectric's NotificationManager shadow. The tests
 * poll it with await until the expected count appears. The last test follows a notification's
 * content intent back into the running activity.
 */
package welbebex.cord.imageload;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.ui.ConversationView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Returns content texts in the shadow's order. String.valueOf turns a missing text into the
     * string "null" instead of throwing.
     */
    private List<String> texts() {
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(shadowOf(n).getContentText()));
        }
        return texts;
    }

    @Test
    public void friendChannelInviteAndBirthdayPushesAreNotifiedUnlessTurnedOff() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String bob = server().createUser("+12025550102", "bob", "Bob");
        String cat = server().createUser("+12025550103", "cat", "Cat");
        String dan = server().createUser("+12025550104", "dan", "Dan");
        // A friend request, a contact add and a channel invite are set up on the server. The
        // pushes they queue for the user account for three of the four expected notifications.
        server().call(bob, "GET", "/contact/request/put?target_id=" + ann, null);
        server().call(cat, "POST", "/contact/create", "[" + ann + "]");
        // Pulls the channel id out of the JSON reply. The greedy leading .* backtracks to the last
        // "id": followed by digits, skipping an optional quote, and those digits replace the whole
        // text. For example, {"id":"12","name":"Jazz"} gives 12. With no match, the reply is
        // returned unchanged.
        String channel = server().call(dan, "POST", "/channel/create", "name=Jazz").replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
        server().call(dan, "POST", "/channel/invite_friend", "{\"channel_id\":" + channel + ",\"target_id\":[" + ann + "]}");
        deliver(ann);
        // the server sends no birthday push of its own: one as documented (API.md)
        Bundle birthday = new Bundle();
        birthday.putString("type", "birthday");
        birthday.putString("id", dan);
        birthday.putString("display_name", "Dan");
        birthday.putString("color_hex", "FF8800");
        GcmReceiver.deliver(getApplication(), "sender", birthday);

        // The count of exactly four matters because the name checks below cannot tell the invite
        // from the birthday: "Dan" is also contained in "Dan invited".
        await(() -> texts().size() == 4);
        for (String name : new String[]{"Bob", "Cat", "Dan invited", "Dan"}) {
            assertTrue(texts().toString(), texts().stream().anyMatch(t -> t.contains(name)));
        }

        // a setting turned off silences its pushes
        ((NotificationHelper) CordApplication.getController("notificationsController")).setShouldNotifyChannelInvite(false);
        String other = server().call(dan, "POST", "/channel/create", "name=Blues").replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
        server().call(dan, "POST", "/channel/invite_friend", "{\"channel_id\":" + other + ",\"target_id\":[" + ann + "]}");
        deliver(ann);
        // No notification is expected here, so instead of a condition the test waits 1.5 s of
        // wall-clock time. That gives an unwanted notification time to appear before the count is
        // checked.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(texts().toString(), texts().size() == 4);
    }

    /**
     * Turns each string map the server returns for the user into a Bundle of strings. Each Bundle
     * is delivered as a push from the sender id "sender".
     */
    private void deliver(String user) {
        for (Map<String, String> push : server().takePushes(user)) {
            Bundle data = new Bundle();
            push.forEach(data::putString);
            GcmReceiver.deliver(getApplication(), "sender", data);
        }
    }

    /** The channel pushes of API.md, which the server replacement never sends by itself. */
    @Test
    public void channelPushesLookUpTheChannelAndNotify() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String channel = server().call(ann, "POST", "/channel/create", "name=Jazz").replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
        for (String type : new String[]{"channel_plays", "channel_popular_message", "best_of", "submit_message", "channel_remind"}) {
            Bundle push = new Bundle();
            push.putString("type", type);
            push.putString("channel_id", channel);
            push.putString("channel_names", "[\"Jazz\",\"Blues\"]");
            GcmReceiver.deliver(getApplication(), "sender", push);
        }

        // Waits for at least five notifications, then demands exactly five, so an extra one that
        // arrived in the meantime fails the test.
        await(() -> texts().size() >= 5);
        assertTrue(texts().toString(), texts().size() == 5 && texts().stream().allMatch(t -> t.contains("Jazz"))
                && texts().stream().anyMatch(t -> t.contains("Jazz, Blues")));
    }

    @Test
    public void tappingAChannelNotificationOpensTheChannelAndTheBackKeyClosesIt() throws Exception {
        String ann = signIn("+12025550101", "Ann");
        String channel = server().call(ann, "POST", "/channel/create", "name=Jazz").replaceAll("(?s).*\"id\":\"?(\\d+).*", "$1");
        Activity screen = PhoneRun.launch();
        Bundle push = new Bundle();
        push.putString("type", "channel_plays");
        push.putString("channel_id", channel);
        GcmReceiver.deliver(getApplication(), "sender", push);
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().size() == 1);

        // The notification's PendingIntent is unwrapped through its shadow to the Intent it was
        // built with. That Intent is handed to the already running activity as a new intent.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        new Instrumentation().callActivityOnNewIntent(screen, tap);
        ConversationView channelScreen = PhoneRun.find(screen.getWindow().getDecorView(), ConversationView.class);
        await(() -> channelScreen.isOnscreen() && channelScreen.isShown());
        ChannelManager channels = (ChannelManager) CordApplication.getController("channelDataController");
        // getName() of the current channel is compared with the channel id extracted above.
        assertTrue(channel.equals(channels.getCurrentChannel().getName()));

        screen.onBackPressed();
        await(() -> !channelScreen.isOnscreen());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
