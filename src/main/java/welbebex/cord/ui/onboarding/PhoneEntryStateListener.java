/*
 * Reacts to onboarding state events for the phone page: an entered number starts verification
 * against the page's current region, and a taken username shows the submit button again.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.onboarding.OnboardingStateListener;

class PhoneEntryStateListener
  extends OnboardingStateListener {

  final OnboardingPhoneEntryView phoneEntryView;

  PhoneEntryStateListener(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override
  public void onPhoneNumberEntered(String number) {
    phoneEntryView.verifyPhone(number, phoneEntryView.regionCode);
  }

  @Override
  public void onUsernameTaken() {
    phoneEntryView.submitButton.setVisibility(View.VISIBLE);
  }
}
