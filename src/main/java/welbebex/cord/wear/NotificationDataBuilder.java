/*
 * Builds the DataMap for a Wear notification once its contact image has loaded, and passes it to
 * WearNotificationManager to publish. Common fields carry the type, vibration flag, image, contact
 * id, name and level. Type 10 adds details of the user's last message entry, and type 11 adds the
 * given message's server id.
 */
package welbebex.cord.wear;

import android.graphics.Bitmap;

import java.util.ArrayList;

import welbebex.cord.imageload.ImageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

class NotificationDataBuilder extends ImageLoadListener {

    final WearNotificationManager notificationManager;

    NotificationDataBuilder(WearNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    @Override
    public void onImageLoaded(UserData user, Bitmap image, SyncMessage message,
                              int type, boolean shouldVibrate) {
        com.google.android.gms.wearable.DataMap data = new com.google.android.gms.wearable.DataMap();

        data.putInt("notification_type", type);
        data.putBoolean("should_vibrate", shouldVibrate);
        data.putAsset("notification_image", BitmapUtils.toAsset(image));
        data.putString("notification_contact_id", user.getCordKey());
        data.putString("notification_contact_name", user.getPreferredName());
        data.putInt("color_hex", user.getLevel());
        // The current time makes each payload differ, so two notifications with otherwise
        // identical fields still produce different data.
        data.putString("notification_timestamp", "" + System.currentTimeMillis());

        if (type == 10) {
            ArrayList<SyncMessage> entries = user.getEntries();

            if (entries.size() <= 0) {
                // A type 10 notification for a user with no entries is dropped without sending
                // anything.
                return;
            }

            SyncMessage lastMessage = entries.get(entries.size() - 1);
            // These keys are the ones NotificationPlaybackListener reads back when the watch asks
            // for playback.
            data.putString("last_received", user.getLocation());
            data.putString("notification_audio_url", lastMessage.getKey());
            data.putString("notification_audio_filepath", lastMessage.getSubject());
            data.putString("notification_created_at", lastMessage.getFolder());
            data.putString("notification_from_id", lastMessage.getPreview());
            data.putString("notification_message_id", lastMessage.getServerId());
            data.putString("notification_message_guid", lastMessage.getClientId());
        } else if (type == 11) {
            data.putString("notification_message_id", message.getServerId());
        }

        notificationManager.sendNotification(data);
    }
}
