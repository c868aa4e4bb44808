/*
 * Handler for the resend dialog's no button. It calls the user controller's requestPin when one is
 * loaded, then always dismisses the dialog fragment.
 */
package welbebex.cord.ui.onboarding;

import android.content.DialogInterface;

class ResendCancelListener implements DialogInterface.OnClickListener {
    final ResendCodeDialogFragment owner;

    ResendCancelListener(ResendCodeDialogFragment resendCodeDialogFragment) {
        this.owner = resendCodeDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(owner.userController != null) {
            owner.userController.requestPin();
        }
        owner.dismiss();
    }
}
