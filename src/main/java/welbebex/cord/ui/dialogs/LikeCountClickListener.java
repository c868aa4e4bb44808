/*
 * Tap handler on the like count label that only turns the toggle on and never off. It always
 * switches the nav bar favorite on. If the message's read flag was still false, it sends the
 * acknowledgement and raises the label to the state plus one.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class LikeCountClickListener implements View.OnClickListener {
    final SingleMessageContentView contentView;
    final SyncMessage message;

    LikeCountClickListener(SingleMessageContentView contentView, SyncMessage message) {
        this.contentView = contentView;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if(message.getTag() != null) {
            contentView.navBar.setFavoriteOn();
            // isRead here is true when the message was not yet read, and the flag is set to true
            // before the check, so a repeated tap sends nothing.
            boolean isRead = !message.isRead();
            message.setRead(true);
            if(isRead) {
                contentView.channelDataController.markMessageAsRead(message.getServerId());
                message.setRead(true);
                contentView.likeCountView.setText(String.valueOf(message.getState() + 1));
            }
        }
        else {
            contentView.navBar.setFavoriteOn();
            boolean ack = !message.isRead();
            // Makes the same choice as the favorite button: the id alone when there is no preview,
            // and the title and preview as well when there is one.
            if(ack) {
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
        }
    }
}
