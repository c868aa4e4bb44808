/*
 * Dialog button handler that only dismisses the ContactPromptDialog fragment it was built with.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ContactPromptDismissClickListener implements DialogInterface.OnClickListener {
    final ContactPromptDialog dialog;

    ContactPromptDismissClickListener(ContactPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the fragment; the parameter of the same name is the platform dialog
        // interface.
        this.dialog.dismiss();
    }
}
