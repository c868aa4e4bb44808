/*
 * Dismisses the PermissionRequestDialog when cancel is pressed, without calling the caller's
 * positive listener.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionRequestDialog dialog;

    PermissionCancelListener(PermissionRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
