/*
 * Confirm button handler for the username entry dialog: it trims the typed text, hands it to the
 * current user controller, then hides the keyboard and closes.
 */
package welbebex.cord.ui.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

class UsernameConfirmListener implements View.OnClickListener {
    final UsernameEntryDialog usernameEntryDialog;
    final Dialog dialog;

    UsernameConfirmListener(UsernameEntryDialog u, Dialog d) {
        usernameEntryDialog = u;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        String entryString = "";
        // Null or empty text becomes "", and "  ann " becomes "ann".
        if (!TextUtils.isEmpty(usernameEntryDialog.entryField.getText()))
            entryString = usernameEntryDialog.entryField.getText().toString().trim();
        // Unlike the text entry path, the dialog closes even when no controller is attached.
        if (usernameEntryDialog.userController != null)
            usernameEntryDialog.userController.notifyGoogleTokenChanged(entryString);

        usernameEntryDialog.hideKeyboard();
        dialog.dismiss();
    }
}
