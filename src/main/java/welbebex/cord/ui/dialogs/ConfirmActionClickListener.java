/*
 * Dialog button handler that, when pressed, reports a pin change with the value true for the
 * conversation id it was built with, through the owning dialog's contacts controller.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final BlockContactDialog chatActions;
    final String conversationId;

    ConfirmActionClickListener(BlockContactDialog chatActions, String conversationId) {
        this.chatActions = chatActions;
        this.conversationId = conversationId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chatActions.contactsController.notifyPinChanged(conversationId, true);
    }
}
