/*
 * Handles the nav bar's favorite button by flipping the read flag of the current message and
 * reporting the change to a controller. The controller depends on the message. Tagged messages go
 * to the channel controller. Other messages go to the messages controller, using either an outbox
 * call or an acknowledgement that carries the title and preview.
 */
package welbebex.cord.ui.home;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FavoriteButtonListener implements View.OnClickListener {
    final AnimatedView animatedView;
    FavoriteButtonListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onClick(View v) {
        // Clicks are ignored while the button is not visible, and nothing happens without a
        // current message.
        if (v.getVisibility() == View.VISIBLE) {
            final SyncMessage message = animatedView.messagesController.getCurrentMessage();
            if (message != null) {
                animatedView.getNavBar().toggleFavorite();
                // The new value is computed from the old flag and stored before any controller
                // call, and each branch then stores the same value again.
                final boolean newVal = !message.isRead();
                message.setRead(newVal);
                if (newVal) {
                    // Setting the flag: a non-empty tag marks the message read in the channel
                    // controller. A null preview uses markOutboxReadAck. Anything else uses
                    // sendMessageAckForUser.
                    if (!TextUtils.isEmpty(message.getTag())) {
                        animatedView.channelDataController.markMessageAsRead(message.getServerId());
                        message.setRead(true);
                    } else if (message.getPreview() == null) {
                        animatedView.messagesController.markOutboxReadAck(message.getServerId());
                        message.setRead(true);
                    } else {
                        animatedView.messagesController.sendMessageAckForUser(message.getServerId(), message.getTitle(), message.getPreview());
                        message.setRead(true);
                    }
                } else {
                    // Clearing the flag: a tag pins the message. A null preview, or a preview
                    // equal to the current user's cord key, uses markOutboxRead. Anything else
                    // uses sendMessageAck. Only this branch compares the preview with the user's
                    // key.
                    if (!TextUtils.isEmpty(message.getTag())) {
                        animatedView.channelDataController.pinMessage(message.getServerId());
                        message.setRead(false);
                    } else if (message.getPreview() == null || message.getPreview().equals(animatedView.currentUserController.getCurrentUser().getCordKey())) {
                        animatedView.messagesController.markOutboxRead(message.getServerId());
                        message.setRead(false);
                    } else {
                        animatedView.messagesController.sendMessageAck(message.getServerId(), message.getTitle(), message.getPreview());
                        message.setRead(false);
                    }
                }
            }
        }
    }
}
