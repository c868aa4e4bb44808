/*
 * Passes colours set in the colour picker to the home view's nav bar. AnimatedView adds this
 * listener in registerListeners.
 */
package welbebex.cord.ui.home;

import welbebex.cord.ui.ColorPickerListener;

class AnimatedViewColorListener extends ColorPickerListener {
    final AnimatedView animatedView;
    AnimatedViewColorListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onColorSet(int color) {
        animatedView.setNavbarColor(color);
    }
}
