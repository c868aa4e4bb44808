/*
 * On try again, calls processQueue on the messages controller if the fragment is still attached.
 * Unlike GiveUpListener, it does not call dismiss.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class TryAgainListener implements DialogInterface.OnClickListener {
    final MessageNotDeliveredDialog dialog;

    TryAgainListener(MessageNotDeliveredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(dialog.messagesController != null) {
            dialog.messagesController.processQueue();
        }
    }
}
