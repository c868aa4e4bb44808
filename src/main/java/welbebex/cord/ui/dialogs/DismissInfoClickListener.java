/*
 * Dialog button handler that dismisses the InfoDialog fragment it holds and ignores the click's
 * own dialog argument.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class DismissInfoClickListener implements DialogInterface.OnClickListener {
    final InfoDialog dialog;

    DismissInfoClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
