/*
 * Positive-button handler for ContinueWithoutContactsDialog that tells the onboarding controller
 * to proceed without contacts.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
    final ContinueWithoutContactsDialog dialog;

    ContinueClickListener(ContinueWithoutContactsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog sets this controller field in onCreateDialog, which runs before any button
        // exists.
        this.dialog.onboardingController.continueWithoutContacts();
    }
}
