package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Manages back events for the phone page
 */
class PhoneBackListener implements View.OnClickListener {
    final OnboardingPageChangeListener owner;

    PhoneBackListener(OnboardingPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Specifies return to previous state
        owner.view.previousPage();
    }
}
