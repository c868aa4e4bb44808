/*
 * Handles taps on the country picker by calling requestPhoneEntry, which only tells the
 * current-user controller that tooltips were dismissed.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class CountryPickerClickListener
  implements View.OnClickListener {

  final OnboardingPhoneEntryView phoneEntryView;

  CountryPickerClickListener(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override public void onClick(View v) {
    phoneEntryView.requestPhoneEntry();
  }

}
