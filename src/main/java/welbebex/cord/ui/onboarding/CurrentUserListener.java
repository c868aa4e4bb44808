/*
 * Relays locale changes from the current-user controller to the phone entry view, whose setLocale
 * recomputes the region code, dial code and country label.
 */
package welbebex.cord.ui.onboarding;

import java.util.Locale;

import welbebex.cord.account.UserListener;

class CurrentUserListener
  extends UserListener {

  final OnboardingPhoneEntryView phoneEntryView;

  CurrentUserListener(OnboardingPhoneEntryView phoneEntryView) {
    this.phoneEntryView = phoneEntryView;
  }

  @Override
  public void onLocaleChanged(Locale locale) {
    phoneEntryView.setLocale(locale);
  }
}
