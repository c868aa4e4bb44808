package welbebex.cord.messaging;

import welbebex.cord.model.UserData;

/**
 * If the avatar fails, the notification is still shown, just with no large icon.
 */
class NotificationBitmapErrorListener implements com.a.a.w {
    final MessageManager manager;
    final boolean playSound;
    final android.support.v4.app.bk builder;
    final UserData message;
    final SyncMessage newestMessage;

    NotificationBitmapErrorListener(MessageManager manager, boolean playSound, android.support.v4.app.bk builder, UserData message, SyncMessage newestMessage) {
        this.manager = manager;
        this.playSound = playSound;
        this.builder = builder;
        this.message = message;
        this.newestMessage = newestMessage;
    }

    @Override
    public void a(com.a.a.ac volleyError) {
        manager.buildNotification(playSound, builder, message, null, newestMessage);
    }
}
