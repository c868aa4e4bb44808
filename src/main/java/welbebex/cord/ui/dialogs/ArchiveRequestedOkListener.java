/*
 * Dismisses the owning archive-requested fragment when OK is pressed, using the stored fragment
 * rather than the DialogInterface it receives.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ArchiveRequestedOkListener implements DialogInterface.OnClickListener {
    final ArchiveRequestedDialog dialog;

    ArchiveRequestedOkListener(ArchiveRequestedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
