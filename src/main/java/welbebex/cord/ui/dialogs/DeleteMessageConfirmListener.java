/*
 * Routes a confirmed delete by message direction. Outgoing messages go to notifyTitleChanged and
 * incoming ones to notifySearchChanged, each with the message id and target id captured when
 * DeleteMessageDialog was built. The controller is read from the dialog at click time.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class DeleteMessageConfirmListener implements DialogInterface.OnClickListener {
    final DeleteMessageDialog dialog;
    final boolean isOutgoing;
    final String messageId;
    final String targetId;

    DeleteMessageConfirmListener(DeleteMessageDialog dialog, boolean isOutgoing, String messageId, String targetId) {
        this.dialog = dialog;
        this.isOutgoing = isOutgoing;
        this.messageId = messageId;
        this.targetId = targetId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(isOutgoing) {
            dialog.dialerPadController.notifyTitleChanged(messageId, targetId);
        }
        else {
            dialog.dialerPadController.notifySearchChanged(messageId, targetId);
        }
    }
}
