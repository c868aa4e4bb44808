/*
 * Handles the flag button by passing the current channel's name and the current message's server
 * id to notifyChannelChanged, when the button is visible and a message exists.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FlagClickListener implements View.OnClickListener {

    final ConversationView conversation;

    FlagClickListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onClick(View v) {

        // Read before the visibility check, so every click needs a current channel.
        String currentChannelName = conversation.channelController.getCurrentChannel().getName();
        if(v.getVisibility() == View.VISIBLE) {
            SyncMessage current = conversation.messagesController.getCurrentMessage();
            if (current != null) {
                conversation.channelController.notifyChannelChanged(currentChannelName, current.getServerId());
            }
        }
    }
}
