/*
 * Back handler for onboarding page 1. When a state controller exists it always steps back a page,
 * and when a color is required it first notifies the controller. With no controller, a tap does
 * nothing.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class FirstPageBackListener implements View.OnClickListener {
    final OnboardingPageChangeListener owner;

    FirstPageBackListener(OnboardingPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.view.onboardingStateController != null) {
            if (!owner.view.onboardingStateController.getColorRequired()) {
                owner.view.previousPage();
            }
            else {
                // Forward the cancel command, then go back a page
                owner.view.onboardingStateController.notifyShown();
                owner.view.previousPage();
            }
        }
    }
}
