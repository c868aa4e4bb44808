/*
 * On each frame, stores the animator's elapsed fraction (0 to 1) as the mic view's pulseProgress
 * and requests a redraw, so the colored arc advances.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RecordingMicView2 owner;

    PulseUpdateListener(RecordingMicView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.pulseProgress = animation.getAnimatedFraction();
        owner.invalidate();
    }
}
