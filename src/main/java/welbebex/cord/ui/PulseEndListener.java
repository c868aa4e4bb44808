/*
 * Clears RecordingMicView2's pulseAnimator when the pulse ends. Android also calls onAnimationEnd
 * after cancel, so stopPulse and the cancel inside startPulse both reach this method.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class PulseEndListener implements Animator.AnimatorListener {
    final RecordingMicView2 owner;

    PulseEndListener(RecordingMicView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.pulseAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
