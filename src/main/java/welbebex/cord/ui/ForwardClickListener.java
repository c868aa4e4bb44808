/*
 * Handles the forward button. Recording stops on every click. When the button is visible and a
 * current message exists, the message is queued for sending, the dialer pad is told a sync
 * started, and the nav bar resets and shows its back button.
 */
package welbebex.cord.ui;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class ForwardClickListener implements View.OnClickListener {

    final ConversationView conversation;

    ForwardClickListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onClick(View v) {
        conversation.audioController.stopRecording();

        if(v.getVisibility() == View.VISIBLE) {

            SyncMessage current = conversation.messagesController.getCurrentMessage();

            if (current != null) {
                conversation.messagesController.enqueueMessage(current);
                conversation.dialerPadController.notifySyncStart();
                conversation.getNavBar().resetContent();
                conversation.getNavBar().showBackButton();


            }
        }
    }
}
