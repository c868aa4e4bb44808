/*
 * On yes, calls notifyCallEnded on the dialog's dialer-pad controller, and skips the call if
 * onDetach has already cleared it.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class LogoutYesListener implements DialogInterface.OnClickListener {
    final LogoutConfirmDialog dialog;

    LogoutYesListener(LogoutConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.dialerPadController != null) {
            dialog.dialerPadController.notifyCallEnded();
        }
    }
}
