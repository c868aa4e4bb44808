/*
 * Fallback when the avatar request fails. It passes the stored notification arguments to
 * buildNotification with a null bitmap, so the notification is still posted, just without a large
 * icon. The builder is the one showNotification created for this notification.
 */
package welbebex.cord.messaging;

import welbebex.cord.model.UserData;

class NotificationBitmapErrorListener implements com.android.volley.Response.ErrorListener {
    final MessageManager manager;
    final boolean playSound;
    final android.support.v4.app.NotificationCompat.Builder builder;
    final UserData message;
    final SyncMessage newestMessage;

    NotificationBitmapErrorListener(MessageManager manager, boolean playSound, android.support.v4.app.NotificationCompat.Builder builder, UserData message, SyncMessage newestMessage) {
        this.manager = manager;
        this.playSound = playSound;
        this.builder = builder;
        this.message = message;
        this.newestMessage = newestMessage;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        manager.buildNotification(playSound, builder, message, null, newestMessage);
    }
}
