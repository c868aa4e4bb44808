/*
 * Favorite-button handler in the single message view that toggles a message on and off. The
 * message's read flag holds the toggle state: it picks which controller call is made, it is
 * flipped locally, and the like count label shows the message state plus one while the flag is
 * set. Tagged messages go through the channel controller, and untagged ones go through the
 * messages controller.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FavoriteClickListener implements View.OnClickListener {
    final SingleMessageContentView contentView;
    final SyncMessage message;

    FavoriteClickListener(SingleMessageContentView contentView, SyncMessage message) {
        this.contentView = contentView;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // A non-null tag routes to the channel controller; a null tag routes to the messages
        // controller below.
        if(message.getTag() != null) {
            contentView.navBar.toggleFavorite();
            boolean isRead = message.isRead();
            message.setRead(!isRead);
            if(!isRead) {
                contentView.channelDataController.markMessageAsRead(message.getServerId());
                message.setRead(true);
                // The label is derived and the state itself is never changed here: with state 4,
                // turning on shows 5 and turning off below shows 4 again.
                contentView.likeCountView.setText(String.valueOf(message.getState() + 1));
            } else {
                contentView.channelDataController.pinMessage(message.getServerId());
                message.setRead(false);
                contentView.likeCountView.setText(String.valueOf(message.getState()));
            }
        }
        else {
            contentView.navBar.toggleFavorite();
            // ack is true when the read flag was not yet set, so this click turns the toggle on.
            boolean ack = !message.isRead();
            if(ack) {
                // Without a preview only the server id is sent; with one, the title and preview
                // are sent as well.
                if(message.getPreview() == null) {
                    contentView.messagesController.markOutboxReadAck(message.getServerId());
                    message.setRead(true);
                    contentView.likeCountView.setText(String.valueOf(message.getState() + 1));
                }
                else {
                    contentView.messagesController.sendMessageAckForUser(message.getServerId(), message.getTitle(), message.getPreview());
                    message.setRead(true);
                    contentView.likeCountView.setText(String.valueOf(message.getState() + 1));
                }
            }
            else {
                // Mirrors the path above: the read flag is cleared and the label falls back to the
                // plain state.
                if(message.getPreview() == null) {
                    contentView.messagesController.markOutboxRead(message.getServerId());
                    message.setRead(false);
                    contentView.likeCountView.setText(String.valueOf(message.getState()));
                }
                else {
                    contentView.messagesController.sendMessageAck(message.getServerId(), message.getTitle(), message.getPreview());
                    message.setRead(false);
                    contentView.likeCountView.setText(String.valueOf(message.getState()));
                }
            }
        }
    }
}
