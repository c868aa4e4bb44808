/*
 * Handles the page's own submit button: with no dial code it only calls requestPhoneEntry;
 * otherwise it removes the button and submits the dial code, a space and the number.
 */
package welbebex.cord.ui.onboarding;

import android.text.TextUtils;
import android.view.View;

class SubmitOnClickListener
  implements android.view.View.OnClickListener {

  final OnboardingPhoneEntryView phoneEntryView;


  SubmitOnClickListener(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override
  public void onClick(View v) {
    // dialCode is empty for an empty region or after a failed verification.
    if (TextUtils.isEmpty(phoneEntryView.dialCode)) {
      phoneEntryView.requestPhoneEntry();
    } else {
      phoneEntryView.submitButton.setVisibility(View.GONE);
      phoneEntryView.onboardingStateController.submitPhoneNumber(
        phoneEntryView.dialCode + " " + phoneEntryView.phoneNumber);
    }
  }
}
