package welbebex.cord.messaging;

import android.graphics.Bitmap;

import welbebex.cord.model.UserData;

/**
 * Receives the downloaded avatar and builds the notification with it.
 */
class NotificationBitmapListener implements com.a.a.x {
    final MessageManager manager;
    final boolean playSound;
    final android.support.v4.app.bk builder;
    final UserData message;
    final SyncMessage newestMessage;

    NotificationBitmapListener(MessageManager manager, boolean playSound, android.support.v4.app.bk builder, UserData message, SyncMessage newestMessage) {
        this.manager = manager;
        this.playSound = playSound;
        this.builder = builder;
        this.message = message;
        this.newestMessage = newestMessage;
    }

    @Override
    public void a(Object result) {
        Bitmap icon = (Bitmap) result;
        manager.buildNotification(playSound, builder, message, icon, newestMessage);
    }
}
