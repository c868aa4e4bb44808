/*
 * Handler for the resend dialog's yes button. It calls restorePhoneNumber on the user controller
 * and skips the call when the fragment has no controller.
 */
package welbebex.cord.ui.onboarding;

import android.content.DialogInterface;

class ResendConfirmListener implements DialogInterface.OnClickListener {
    final ResendCodeDialogFragment owner;

    ResendConfirmListener(ResendCodeDialogFragment resendCodeDialogFragment) {
        this.owner = resendCodeDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(owner.userController != null) {
            owner.userController.restorePhoneNumber();
        }
    }
}
