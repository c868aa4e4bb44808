/*
 * On OK, passes the email captured when the dialog was built to requestLookup on the owning
 * dialog's controller, then dismisses the fragment.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ConfirmEmailOkListener implements DialogInterface.OnClickListener {
    final ConfirmEmailDialog dialog;
    final String email;

    ConfirmEmailOkListener(ConfirmEmailDialog dialog, String email) {
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dialerPadController.requestLookup(email);
        dialog.dismiss();
    }
}
