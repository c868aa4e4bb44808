/*
 * On cancel, hides the soft keyboard first, because hideKeyboard needs emailField's window token,
 * and then dismisses the EmailEntryDialog.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class EmailCancelClickListener implements View.OnClickListener {
    final EmailEntryDialog dialog;

    EmailCancelClickListener(EmailEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.hideKeyboard();
        dialog.dismiss();
    }
}
