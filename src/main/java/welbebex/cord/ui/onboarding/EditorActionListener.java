/*
 * Submits the entered phone number when the keyboard's Done action fires on the phone field, and
 * reports the event as handled; any other action returns false so default handling proceeds.
 */
package welbebex.cord.ui.onboarding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

  final OnboardingPhoneEntryView phoneEntryView;

  EditorActionListener(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean retval = false;
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      phoneEntryView.onboardingStateController.submitPhoneNumber(phoneEntryView.dialCode + " " + phoneEntryView.phoneNumber);
      retval = true;
    }
    return retval;
  }
}
