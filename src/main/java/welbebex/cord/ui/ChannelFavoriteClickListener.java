/*
 * Subclasses GuardedClickListener with a ResultListener that passes the notification's message and
 * user to dialerPadController.notifyContactResult.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.Notification2;

/**
 * Opens the message viewer on a feed row's favourited message and the user who favourited it,
 * with the feed's guard against a click right after a swipe. Serves both favourite rows: a
 * channel message, and your message (the first commit's FavoriteClickListener, a name
 * ConversationView's listener holds in this package).
 */
class ChannelFavoriteClickListener extends GuardedClickListener {

    ChannelFavoriteClickListener(final ActivityEventView outer, final Notification2 notification) {
        super(outer, new ResultListener() {
            @Override
            public void onComplete() {
                // getMessage and getUser are called when the listener completes, not at
                // construction, so they return whatever the notification holds at click time.
                outer.dialerPadController.notifyContactResult(notification.getMessage(), notification.getUser());
            }
        });
    }
}
