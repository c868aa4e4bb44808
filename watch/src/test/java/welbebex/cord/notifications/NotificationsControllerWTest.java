/*
 * Checks under Robolectric's simulated Android that a message passed to Phone.notifyMessage is
 * posted as a notification naming the sender, with three actions in a fixed order.
 */
package welbebex.cord.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welbebex.cord.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsControllerWTest {

    @Test
    public void showsThePhonesMessageNotificationWithItsActions() {
        Context context = RuntimeEnvironment.getApplication();
        // Audio output is reported as present before the message arrives, so the expected actions
        // below are those for a device with that feature.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT, true);

        Phone.notifyMessage("Ada", "m1", "g1");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; if none was posted, get(0) throws and the test
        // fails.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New message from Ada", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            actions.add(action.title.toString());
        }
        // List equality checks order, so the titles must appear in exactly this sequence.
        assertEquals(Arrays.asList("Play", "Reply", "Play on phone"), actions);
    }
}
