/*
 * Runs after a favorite write completes: reloads dialer data, flips the message's read flag and
 * uses the new value as the favorite state, then adds or removes the favorite through the messages
 * controller.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.FaceView;

/**
 * Process write completion callback for toggling favorites.
 */
class FavoriteToggleAction extends ResultListener {
    final DialerPadActivity activity;
    final FaceView message;
    final String channelId;
    final String messageId;
    final String userId;

    FavoriteToggleAction(DialerPadActivity activity, FaceView message, String channelId,
                         String messageId, String userId) {
        this.activity = activity;
        this.message = message;
        this.channelId = channelId;
        this.messageId = messageId;
        this.userId = userId;
    }

    @Override
    public void onComplete() {
        activity.reloadDialerData();
        // Example: a message whose isRead() is true becomes false and is removed as a favorite;
        // one that is false becomes true and is added.
        boolean isNowFavorite = true;
        if (message.getMessageData().isRead()) {
            isNowFavorite = false;
        } // toggle local in-memory state
        message.getMessageData().setRead(isNowFavorite);
        // Each branch also tracks its own analytics event.
        if (isNowFavorite) {
            activity.messagesController.addFavorite(channelId,
                    messageId, userId);
            CordApplication.trackEvent("Messages", "Favorite");
        } else {
            activity.messagesController.removeFavorite(channelId,
                    messageId, userId);
            CordApplication.trackEvent("Messages", "Unfavorite");
        }
    }
}
