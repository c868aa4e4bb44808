/*
 * Handles the favorite button. When the button is visible and a current message exists, it toggles
 * the nav bar's favorite state and flips the message's read flag.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FavoriteClickListener implements View.OnClickListener {

    final ConversationView conversation;

    FavoriteClickListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {

            SyncMessage current = conversation.messagesController.getCurrentMessage();

            if (current != null) {
                conversation.getNavBar().toggleFavorite();
                boolean opt = !current.isRead();
                current.setRead(opt);

                // A message that was unread becomes read and is sent to markMessageAsRead. One
                // that was read becomes unread and is sent to pinMessage.
                if (opt) {
                    conversation.channelController.markMessageAsRead(current.getServerId());
                    current.setRead(true);
                }

                else {
                    conversation.channelController.pinMessage(current.getServerId());
                    current.setRead(false);
                }
            }
        }
    }
}
