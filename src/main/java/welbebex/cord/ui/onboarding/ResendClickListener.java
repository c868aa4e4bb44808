/*
 * Handles a tap on the resend link: when a phone number is stored, it restores the assurance
 * subtitle, which also removes this listener, asks the state controller to resend to that number,
 * and restarts the 20-second timer.
 */
package welbebex.cord.ui.onboarding;

import android.text.TextUtils;
import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final ResendRunnable resendRunnable;

    ResendClickListener(ResendRunnable resendRunnable) {
        this.resendRunnable = resendRunnable;
    }

    @Override
    public void onClick(View view) {
        // An empty or null number does nothing, so the link stays as it is.
        if (!TextUtils.isEmpty(resendRunnable.pinView.phoneNumber)) {
            resendRunnable.pinView.setFormattedPhoneNumber(resendRunnable.pinView.phoneNumber);
            resendRunnable.pinView.stateController.notifyTextChanged(resendRunnable.pinView.phoneNumber);
            resendRunnable.pinView.startResendTimer();
        }
    }
}
