/*
 * Color picker listener that passes each chosen color straight to the onboarding view's
 * setUserColor.
 */
package welbebex.cord.ui.onboarding;

import welbebex.cord.ui.ColorPickerListener;

class OnboardingPageSelectedListener extends ColorPickerListener {
    final OnboardingView view;

    OnboardingPageSelectedListener(OnboardingView view) {
        this.view = view;
    }

    @Override
    public void onColorSet(int color) {
        // Set the user's color
        view.setUserColor(color);
    }
}
