/*
 * Handles the nav bar's delete button. When the button is visible and a current message exists, it
 * stops recording, asks the channel controller to flag that message by server id, and resets the
 * nav bar content.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class DeleteClickListener implements View.OnClickListener {

    final ConversationView conversation;

    DeleteClickListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onClick(View v) {

        if(v.getVisibility() == View.VISIBLE) {

            SyncMessage current = conversation.messagesController.getCurrentMessage();

            if (current != null) {
                conversation.audioController.stopRecording();
                conversation.channelController.flagMessage(current.getServerId());
                conversation.getNavBar().resetContent();
            }
        }
    }
}
