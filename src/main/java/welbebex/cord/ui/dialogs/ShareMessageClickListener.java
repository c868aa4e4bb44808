/*
 * Share action in the message actions overlay: it queues the message on the messages controller
 * and passes the message's numeric id to the dial pad controller.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class ShareMessageClickListener implements View.OnClickListener {
    final MessageActionsLayout layout;
    final SyncMessage message;

    ShareMessageClickListener(MessageActionsLayout layout, SyncMessage message) {
        this.layout = layout;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Ignored until the show animation has finished.
        if(layout.actionsShown) {
            layout.messagesController.enqueueMessage(message);
            layout.dialerPadController.notifyDurationUpdated(message.getNumericId());
        }
    }
}
