/*
 * Forward action in the message actions overlay. It queues the message, records the message and
 * its sender profile as current on the messages controller, and then signals the dial pad
 * controller to start a sync.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

class ForwardMessageClickListener implements View.OnClickListener {
    final MessageActionsLayout layout;
    final SyncMessage message;
    final UserData userProfile;

    ForwardMessageClickListener(MessageActionsLayout layout, SyncMessage message, UserData userProfile) {
        this.layout = layout;
        this.message = message;
        this.userProfile = userProfile;
    }

    @Override
    public void onClick(View v) {
        // actionsShown becomes true only when the show animation ends, so taps during the fade-in
        // are ignored.
        if (layout.actionsShown) {
            layout.messagesController.enqueueMessage(message);
            layout.messagesController.setCurrentMessage(message);
            layout.messagesController.setCurrentSource(userProfile);
            layout.dialerPadController.notifySyncStart();
        }
    }
}
