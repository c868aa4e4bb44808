/*
 * Receives onboarding screen and flow events; every hook is an empty default, so a listener
 * overrides only what it reacts to.
 */
package welbebex.cord.onboarding;

import android.view.View;

public abstract class OnboardingStateListener {

    public void onShown() {}

    public void onHidden() {}

    public void onLoadingChanged(boolean isLoading) {}

    public void onFocused() {}

    public void onTextChanged(String text) {}

    /**
     * Button hooks carry whether the button is enabled and the click handler to attach.
     */
    public void onPrimaryButtonChanged(boolean enabled, View.OnClickListener clickListener) {}

    public void onSubtitleChanged(String newSubtitle) {}

    public void onHintChanged(String newHint) {}

    public void onUsernameTaken() {}

    public void onPhoneNumberChanged(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number) {}

    public void onSecondaryButtonChanged(boolean enabled, View.OnClickListener clickListener) {}

    public void onSkipButtonChanged(boolean enabled, View.OnClickListener clickListener) { }

    public void onCountryCodeChanged(String code) {}

    public void onCancelled() {}

    public void onStarted() {}

    public void onResumed() {}

    public void onPaused() {}

    public void onCountryPicked() {}

    public void onPhoneNumberEntered(String number) {}

    /**
     * Receives the number already formatted in international form by
     * OnboardingStateNotifier.setParsedNumber.
     */
    public void showPhoneNumberConfirm(String number) {}

    /**
     * Called by OnboardingStateNotifier.submitPin with the entered value.
     */
    public void submitUsername(String pin) {}

    public void onFinishSignup() {}

    public void showSkipContactSyncDialog() {}

    public void onFinishWithoutSync() {}

}
