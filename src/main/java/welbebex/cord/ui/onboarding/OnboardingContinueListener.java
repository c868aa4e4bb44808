/*
 * Click handler that moves the onboarding view to its next page on every tap.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class OnboardingContinueListener implements View.OnClickListener {
    final OnboardingView view;

    OnboardingContinueListener(OnboardingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.nextPage();
    }
}
