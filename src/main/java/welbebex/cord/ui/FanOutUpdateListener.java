/*
 * Pushes one fan button outward along a fixed angle. Each frame, the animated distance is split
 * into x by the cosine and y by the sine of that angle.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class FanOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FilterFanView owner;
    final ToggleIconView button;
    final int angleDegrees;

    FanOutUpdateListener(FilterFanView owner, ToggleIconView button, int angleDegrees) {
        this.owner = owner;
        this.button = button;
        this.angleDegrees = angleDegrees;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // For example, angle 150 at distance 100 gives x -86.6 and y 50, down and to the left.
        button.setTranslationX((Float) animation.getAnimatedValue() * ((float) Math.cos(Math.toRadians(angleDegrees))));
        button.setTranslationY((Float) animation.getAnimatedValue() * ((float) Math.sin(Math.toRadians(angleDegrees))));
    }
}
