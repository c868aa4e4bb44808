package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.model.Notification2;

/**
 * Opens the message viewer on a feed row's favourited message and the user who favourited it.
 * Serves both favourite rows: a channel message, and your message (the first commit's
 * FavoriteClickListener, a name ConversationView's listener holds in this package).
 */
class ChannelFavoriteClickListener implements View.OnClickListener {
    final ActivityEventView outer;
    final Notification2 notification;

    ChannelFavoriteClickListener(ActivityEventView outer, Notification2 notification) {
        this.outer = outer;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        // A click right after a swipe only clears the flag.
        if (outer.interacted) {
            outer.interacted = false;
        } else {
            outer.dialerPadController.notifyContactResult(notification.getMessage(), notification.getUser());
        }
    }
}
