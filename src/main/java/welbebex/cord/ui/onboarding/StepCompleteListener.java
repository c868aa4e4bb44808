/*
 * Click handler that finishes an onboarding step. On page 5 it first hides the photo view's add
 * button, then reports completion to the callback and hides the nav bar's right arrow.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

/**
 * Listener called at the completion of a step
 */
class StepCompleteListener implements View.OnClickListener {
    final OnboardingView view;
    final ResultListener callback;

    StepCompleteListener(OnboardingView view, ResultListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (view.pagerAdapter.getCurrentPage() == 5) {
            // Hide the button
            ((OnboardingPhotoView) view.pagerAdapter.getCurrentView()).hideAddButton();
        }
        callback.onComplete();
        view.getNavBar().hideRightArrow();
    }
}
