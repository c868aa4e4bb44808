/*
 * Positive button handler for the unique-username confirmation: it asks the current user
 * controller to reset user data, and does nothing while the controller is null after detach.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ConfirmUsernameListener implements DialogInterface.OnClickListener {
    final UniqueUsernameDialog uniqueUsernameDialog;

    ConfirmUsernameListener(UniqueUsernameDialog u) {
        uniqueUsernameDialog = u;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (uniqueUsernameDialog.userController != null)
            uniqueUsernameDialog.userController.notifyUserDataReset();
    }
}
