/*
 * On give up, calls dropFirstMessage on the messages controller if the fragment is still attached,
 * then dismisses the MessageNotDeliveredDialog.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class GiveUpListener implements DialogInterface.OnClickListener {
    final MessageNotDeliveredDialog dialog;

    GiveUpListener(MessageNotDeliveredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(dialog.messagesController != null) {
            dialog.messagesController.dropFirstMessage();
        }
        dialog.dismiss();
    }
}
