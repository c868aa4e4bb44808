/*
 * Pulls one fan button back toward its stacked spot along a fixed angle. Each frame, the animated
 * distance is split into x by the cosine and y by the sine.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class FanInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FilterFanView owner;
    final ToggleIconView button;
    final int angleDegrees;

    FanInUpdateListener(FilterFanView owner, ToggleIconView button, int angleDegrees) {
        this.owner = owner;
        this.button = button;
        this.angleDegrees = angleDegrees;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, angle 30 at distance 100 gives x 86.6 and y 50, and y grows downward on
        // screen.
        button.setTranslationX((Float) animation.getAnimatedValue() * ((float) Math.cos(Math.toRadians(angleDegrees))));
        button.setTranslationY((Float) animation.getAnimatedValue() * ((float) Math.sin(Math.toRadians(angleDegrees))));
    }
}
