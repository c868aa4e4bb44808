/*
 * Primary-button handler that PhoneTextWatcher hands to the onboarding controller; a click submits
 * the page's dial code, a space and the formatted number.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class SubmitClickListener
  implements android.view.View.OnClickListener {

  final PhoneTextWatcher textWatcher;

  SubmitClickListener(PhoneTextWatcher textWatcher) {
    this.textWatcher = textWatcher;
  }

  @Override
  public void onClick(View v) {
    textWatcher.phoneEntryView.onboardingStateController.submitPhoneNumber(
      textWatcher.phoneEntryView.dialCode + " " + textWatcher.phoneEntryView.phoneNumber);
  }
}
