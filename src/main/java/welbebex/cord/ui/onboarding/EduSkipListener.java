/*
 * Skip first tries advancePage. Only when that returns false, and no animation is running, does it
 * slide the education view out and report skip.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Listener for hitting skip
 */
class EduSkipListener implements View.OnClickListener {

    final OnboardingEduView view;

    EduSkipListener(OnboardingEduView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.advancePage()) {
            // Confirm that we're not already animating
            if (view.animating) {
                return;
            }
            view.slideOut();
            view.onboardingInterface.onSkip();
        }
    }
}
