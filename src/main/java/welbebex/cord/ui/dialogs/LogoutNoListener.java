/*
 * Dismisses LogoutConfirmDialog when the user declines, without calling any controller.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class LogoutNoListener implements DialogInterface.OnClickListener {
    final LogoutConfirmDialog dialog;

    LogoutNoListener(LogoutConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
