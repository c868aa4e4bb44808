/*
 * Dismisses FlagMessageDialog when No is pressed, without contacting the channel controller.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class FlagMessageNoListener implements DialogInterface.OnClickListener {
    final FlagMessageDialog dialog;

    FlagMessageNoListener(FlagMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
