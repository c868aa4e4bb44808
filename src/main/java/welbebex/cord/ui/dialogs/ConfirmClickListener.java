/*
 * Confirm button handler for the text entry dialog: it reads the entry field, passes the trimmed
 * text to the activity listener, then hides the keyboard and dismisses.
 */
package welbebex.cord.ui.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TextEntryDialog textEntryDialog;
    final Dialog dialog;

    ConfirmClickListener(TextEntryDialog t, Dialog dlg) {
        textEntryDialog = t;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // With no listener attached the click does nothing, and the dialog stays open.
        if (textEntryDialog.listener != null) {
            String entryString = "";
            // Null or empty text is reported as "", and otherwise whitespace is trimmed, so "  bob
            // " becomes "bob".
            if (!TextUtils.isEmpty(textEntryDialog.entryField.getText()))
                entryString = textEntryDialog.entryField.getText().toString().trim();

            textEntryDialog.listener.onTextEntered(entryString);
            textEntryDialog.hideKeyboard();
            dialog.dismiss();
        }
    }
}
