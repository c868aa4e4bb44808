/*
 * Hides the fragment's onboarding view, if there is one, when the onboarding flow reports that a
 * country was picked; other events are not overridden here.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.onboarding.OnboardingStateListener;

class DismissibleOnboardingStep extends OnboardingStateListener {
    final ContactPickerFragment fragment;

    DismissibleOnboardingStep(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountryPicked() {
        if (fragment.onboardingView != null) {
            fragment.onboardingView.setVisibility(View.GONE);
        }
    }
}
