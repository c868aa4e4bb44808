/*
 * Receives the avatar fetched by showNotification's ImageRequest. It casts the Volley result to a
 * Bitmap and builds the notification with it, using the sound flag, builder, conversation and
 * newest message captured when the request was made.
 */
package welbebex.cord.messaging;

import android.graphics.Bitmap;

import welbebex.cord.model.UserData;

class NotificationBitmapListener implements com.android.volley.Response.Listener {
    final MessageManager manager;
    final boolean playSound;
    final android.support.v4.app.NotificationCompat.Builder builder;
    final UserData message;
    final SyncMessage newestMessage;

    NotificationBitmapListener(MessageManager manager, boolean playSound, android.support.v4.app.NotificationCompat.Builder builder, UserData message, SyncMessage newestMessage) {
        this.manager = manager;
        this.playSound = playSound;
        this.builder = builder;
        this.message = message;
        this.newestMessage = newestMessage;
    }

    @Override
    public void onResponse(Object result) {
        Bitmap icon = (Bitmap) result;
        manager.buildNotification(playSound, builder, message, icon, newestMessage);
    }
}
