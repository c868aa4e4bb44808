/*
 * Negative button handler for the unique-username confirmation; it only dismisses the owning
 * dialog fragment and leaves the user controller untouched.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UniqueUsernameDialog uniqueUsernameDialog;

    DismissClickListener(UniqueUsernameDialog u) {
        uniqueUsernameDialog = u;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        uniqueUsernameDialog.dismiss();
    }
}
