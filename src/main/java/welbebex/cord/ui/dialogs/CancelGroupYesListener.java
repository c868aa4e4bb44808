/*
 * On yes, calls notifyStarted on the groups controller that CancelGroupDialog stored when it built
 * its dialog.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class CancelGroupYesListener implements DialogInterface.OnClickListener {
    final CancelGroupDialog dialog;

    CancelGroupYesListener(CancelGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.groupsController.notifyStarted();
    }
}
