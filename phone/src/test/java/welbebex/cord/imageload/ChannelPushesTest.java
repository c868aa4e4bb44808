package welbebex.cord.imageload;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static welbebex.cord.PhoneRun.await;
import static welbebex.cord.PhoneRun.server;
import static welbebex.cord.PhoneRun.signIn;

@RunWith(RobolectricTestRunner.class)
public class ChannelPushesTest {

    private List<String> texts() {
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            texts.add(String.valueOf(shadowOf(n).getContentText()));
        }
        return texts;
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

        await(() -> texts().size() >= 5);
        assertTrue(texts().toString(), texts().size() == 5 && texts().stream().allMatch(t -> t.contains("Jazz"))
                && texts().stream().anyMatch(t -> t.contains("Jazz, Blues")));
    }
}
