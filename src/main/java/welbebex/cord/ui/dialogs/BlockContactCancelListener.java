/*
 * Dismisses the BlockContactDialog fragment when its negative button is pressed and takes no other
 * action.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class BlockContactCancelListener implements DialogInterface.OnClickListener {
    final BlockContactDialog dialog;

    BlockContactCancelListener(BlockContactDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
