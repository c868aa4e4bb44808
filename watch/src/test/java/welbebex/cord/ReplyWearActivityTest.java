/*
 * Checks that the quick-message screen gives up when no user is signed in. It also checks that a
 * notification's reply action opens ReplyWearActivity addressed to the contact who sent the
 * message. The reply intent is taken from the notification the watch posts for
 * Phone.notifyMessage, and the activity is built from it by hand.
 */
package welbebex.cord;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.android.gms.wearable.DataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welbebex.cord.gridView.GridViewPageObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReplyWearActivityTest {

    @Test
    public void repliesFromTheNotificationAndClosesWhenSignedOut() {
        NewMessageWearActivity quickMessage = Robolectric.buildActivity(NewMessageWearActivity.class).setup().get();
        assertEquals(View.VISIBLE, quickMessage.findViewById(R.id.loginFrame).getVisibility());
        // Two seconds of looper time are enough for the screen to finish on its own while signed
        // out.
        Phone.idle(2000);
        assertTrue(quickMessage.isFinishing());

        Phone.signIn();
        Phone.notifyMessage("Ada", "m1", "g1");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Action 1 is the reply, taken from the only notification posted.
        Notification.Action reply = shadowOf(manager).getAllNotifications().get(0).actions[1];
        // The intent saved in the action's PendingIntent is the one the system would start.
        ReplyWearActivity activity = Robolectric.buildActivity(ReplyWearActivity.class,
                shadowOf(reply.actionIntent).getSavedIntent()).setup().get();

        // Opening the reply clears the notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        GridViewPageObject page = MainWearActivityTest.pageOnScreen(activity).getGridViewPageObject();
        assertEquals(GridViewPageObject.PageType.CONTACT, page.getPageType());
        DataMap recipient = page.getContactDataMap();
        // The recipient matches notifyMessage's contact id, the lower-cased name.
        assertEquals("ada", recipient.getString("id"));
        assertEquals("Ada", recipient.getString("display_name"));
    }
}
