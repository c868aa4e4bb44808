/*
 * Receives the bitmap that BitmapUtils.newCircleLoader produces from a cached Volley entry and
 * builds the notification with it. The showNotification field is passed to buildNotification as
 * its playSound argument. The other fields are the builder, conversation and newest message that
 * showNotification captured.
 */
package welbebex.cord.messaging;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class NotificationBitmapTask extends ResultListener {
    final MessageManager manager;
    final boolean showNotification;
    final android.support.v4.app.NotificationCompat.Builder builder;
    final UserData message;
    final SyncMessage newestMessage;

    NotificationBitmapTask(MessageManager manager, boolean showNotification, android.support.v4.app.NotificationCompat.Builder builder, UserData message, SyncMessage newestMessage) {
        this.manager = manager;
        this.showNotification = showNotification;
        this.builder = builder;
        this.message = message;
        this.newestMessage = newestMessage;
    }

    @Override
    public void onBitmap(Bitmap icon) {
        manager.buildNotification(showNotification, builder, message, icon, newestMessage);
    }
}
