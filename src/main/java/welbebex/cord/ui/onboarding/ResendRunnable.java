/*
 * Runs when the resend timer expires. It replaces the PIN page subtitle with an underlined resend
 * message built from the stored phone number and makes it clickable through ResendClickListener.
 */
package welbebex.cord.ui.onboarding;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import welbebex.cord.R;

class ResendRunnable implements Runnable {

    final PinEntryPage pinView;

    ResendRunnable(PinEntryPage pinView) {
        this.pinView = pinView;
    }

    @Override
    public void run() {
        if (pinView.subtitleText != null) {
            String resendTextFormat = pinView.getResources()
                        .getString(R.string.ob_label_resend_confirmation_pin);
            // Without a stored number the subtitle is left unchanged, so no resend link appears.
            if (!TextUtils.isEmpty(pinView.phoneNumber)) {
                String resendText = String.format(
                            resendTextFormat, pinView.phoneNumber);
                SpannableString text = new SpannableString(resendText);
                text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                pinView.subtitleText.setText(text);
                // A new listener is set on every run. setFormattedPhoneNumber removes it again
                // after a resend.
                pinView.subtitleText.setOnClickListener(new ResendClickListener(this));
            }
        }
    }
}
