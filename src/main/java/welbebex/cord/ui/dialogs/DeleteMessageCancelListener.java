/*
 * Dismisses the DeleteMessageDialog fragment. The onClick parameter named dialog is the
 * DialogInterface, so the field is reached through this.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class DeleteMessageCancelListener implements DialogInterface.OnClickListener {
    final DeleteMessageDialog dialog;

    DeleteMessageCancelListener(DeleteMessageDialog deleteMessageDialog) {
        dialog = deleteMessageDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
