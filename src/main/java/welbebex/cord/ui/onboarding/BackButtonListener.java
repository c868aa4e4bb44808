package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Listener for going back to an earlier screen
 */
class BackButtonListener implements View.OnClickListener {
    final OnboardingPageChangeListener owner;

    BackButtonListener(OnboardingPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Forward the cancel command
        if (owner.view.onboardingStateController != null) owner.view.onboardingStateController.notifyShown();
    }
}
