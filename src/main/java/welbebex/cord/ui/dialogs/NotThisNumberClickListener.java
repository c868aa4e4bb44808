/*
 * Negative-button handler for the phone number confirmation. It calls notifyUsernameTaken on the
 * onboarding controller when one is attached, and then dismisses the dialog in either case.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class NotThisNumberClickListener implements DialogInterface.OnClickListener {
    final PhoneNumberConfirmDialog fragment;

    NotThisNumberClickListener(PhoneNumberConfirmDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.onboardingController != null) {
            fragment.onboardingController.notifyUsernameTaken();
        }
        fragment.dismiss();
    }
}
