/*
 * Maps onboarding state changes onto the nav bar's right arrow. Primary, secondary and skip button
 * changes are all handled the same way. Enabling installs the given action on the arrow and shows
 * it; disabling clears its listener and hides it. Whichever notification arrives last decides what
 * the arrow does.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.onboarding.OnboardingStateListener;

class OnboardingNavController extends OnboardingStateListener {
    final OnboardingView view;

    OnboardingNavController(OnboardingView view) {
        this.view = view;
    }

    @Override
    public void onPrimaryButtonChanged(boolean enabled, View.OnClickListener action) {
        if (enabled) {
            view.getNavBar().setRightArrowButtonOnClickListener(action);
            view.getNavBar().showRightArrow();
        } else {
            // Clearing the listener drops the reference to the previous action as well as hiding
            // the arrow.
            view.getNavBar().setRightArrowButtonOnClickListener(null);
            view.getNavBar().hideRightArrow();
        }
    }

    @Override
    public void onSecondaryButtonChanged(boolean enabled, View.OnClickListener action) {
        if (enabled) {
            view.getNavBar().setRightArrowButtonOnClickListener(action);
            view.getNavBar().showRightArrow();
        } else {
            view.getNavBar().setRightArrowButtonOnClickListener(null);
            view.getNavBar().hideRightArrow();
        }
    }

    @Override
    public void onSkipButtonChanged(boolean enabled, View.OnClickListener action) {
        if (enabled) {
            view.getNavBar().setRightArrowButtonOnClickListener(action);
            view.getNavBar().showRightArrow();
        } else {
            view.getNavBar().setRightArrowButtonOnClickListener(null);
            view.getNavBar().hideRightArrow();
        }
    }
}
