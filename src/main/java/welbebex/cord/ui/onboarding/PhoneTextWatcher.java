/*
 * Keeps the phone field formatted while the user types and toggles the submit controls. After each
 * edit the digits go through the page's as-you-type formatter, whose output becomes phoneNumber
 * and replaces the field text when the two differ. A number of seven or more characters then
 * enables the primary and submit buttons and hides the subtitle.
 */
package welbebex.cord.ui.onboarding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {

  final OnboardingPhoneEntryView phoneEntryView;

  PhoneTextWatcher(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    formatPhoneInput(s);

    // The length counts formatter output with its separators, e.g. "555-12" has 6 characters and
    // hides the button, while "555-123" shows it.
    if (!TextUtils.isEmpty(phoneEntryView.phoneNumber) && phoneEntryView.phoneNumber.length() >= 7) {
      phoneEntryView.submitButton.setVisibility(View.VISIBLE);
      phoneEntryView.onboardingStateController.notifyPrimaryButtonChanged(true, new SubmitClickListener(this));
      phoneEntryView.subtitleText.setVisibility(View.INVISIBLE);
    } else {
      phoneEntryView.onboardingStateController.notifyPrimaryButtonChanged(false, null);
      phoneEntryView.submitButton.setVisibility(View.INVISIBLE);
      phoneEntryView.subtitleText.setVisibility(View.VISIBLE);
    }
  }

  private void formatPhoneInput(Editable s) {
    if (!TextUtils.isEmpty(s.toString())) {
      String newVal = s.toString();
      if (newVal.length() == 0 || newVal.equals(" ")) {
        phoneEntryView.phoneInput.setText("");
        phoneEntryView.phoneFormatter.clear();
      } else {
        // The formatter keeps state, so it is cleared and fed every digit again from the start;
        // characters other than 0-9 are skipped.
        phoneEntryView.phoneFormatter.clear();
        for (int i = 0; i < newVal.length(); i++) {
          char c = newVal.charAt(i);
          if ("0123456789".indexOf(c) != -1) {
            phoneEntryView.phoneNumber = phoneEntryView.phoneFormatter.inputDigit(c);
          }
        }
        // Writing the field calls afterTextChanged again; that second pass yields the same string,
        // so this check stops further rewrites.
        if (!s.toString().equals(phoneEntryView.phoneNumber)) {
          phoneEntryView.phoneInput.setText(phoneEntryView.phoneNumber);
          phoneEntryView.phoneInput.setSelection(phoneEntryView.phoneInput.getText().length());
        }
      }
    } else {
      // An emptied field leaves no number to submit.
      phoneEntryView.phoneNumber = "";
    }
  }
}
