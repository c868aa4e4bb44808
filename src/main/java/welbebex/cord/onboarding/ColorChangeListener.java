/*
 * Forwards each color chosen in the color picker to the owning onboarding fragment, which tints
 * the status bar with it.
 */
package welbebex.cord.onboarding;

import welbebex.cord.ui.ColorPickerListener;

class ColorChangeListener extends ColorPickerListener {
    final OnboardingFragment fragment;
    ColorChangeListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorPicked(int color) {
        fragment.setStatusBarColor(color);
    }
}
