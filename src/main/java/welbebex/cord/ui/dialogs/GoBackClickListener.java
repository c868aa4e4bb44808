/*
 * Go-back button handler for ContinueWithoutContactsDialog that only dismisses the fragment and
 * never touches the onboarding controller.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class GoBackClickListener implements DialogInterface.OnClickListener {
    final ContinueWithoutContactsDialog dialog;

    GoBackClickListener(ContinueWithoutContactsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
