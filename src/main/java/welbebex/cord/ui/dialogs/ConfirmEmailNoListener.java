/*
 * On No, calls notifyAdapterRefreshed on the owning dialog's dialer-pad controller and then
 * dismisses. The controller is read at click time.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ConfirmEmailNoListener implements DialogInterface.OnClickListener {
    final ConfirmEmailDialog dialog;

    ConfirmEmailNoListener(ConfirmEmailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dialerPadController.notifyAdapterRefreshed();
        dialog.dismiss();
    }
}
