/*
 * Handles the next button of the education view: it ignores taps during an animation, otherwise
 * slides the view out and reports next to the onboarding interface.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Listener for hitting the next button
 */
class EduNextListener implements View.OnClickListener {

    final OnboardingEduView view;

    EduNextListener(OnboardingEduView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.animating) {
            return;
        }
        view.slideOut();
        view.onboardingInterface.onNext();
    }
}
