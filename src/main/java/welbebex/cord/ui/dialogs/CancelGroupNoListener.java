/*
 * Closes the cancel-group confirmation by dismissing the DialogInterface passed to onClick.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class CancelGroupNoListener implements DialogInterface.OnClickListener {
    final CancelGroupDialog dialog;

    CancelGroupNoListener(CancelGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
