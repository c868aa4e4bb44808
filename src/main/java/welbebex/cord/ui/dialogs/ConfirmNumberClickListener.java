/*
 * Positive-button handler for the phone number confirmation dialog: it passes the onboarding
 * controller's current phone number back into that controller's change notification.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ConfirmNumberClickListener implements DialogInterface.OnClickListener {
    final PhoneNumberConfirmDialog fragment;

    ConfirmNumberClickListener(PhoneNumberConfirmDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog clears this controller in onDetach, so a click after detaching does nothing.
        if (fragment.onboardingController != null) {
            fragment.onboardingController.notifyPhoneNumberChanged(fragment.onboardingController.getPhoneNumber());
        }
    }
}
