/*
 * Clears SelectionRingView's animator field when the shrink animation ends. Android also calls
 * onAnimationEnd after a cancel, and the owner cancels an old animator before assigning the new
 * one, so the clearing happens before the replacement.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class DeselectionRingEndListener implements Animator.AnimatorListener {
    final SelectionRingView owner;

    DeselectionRingEndListener(SelectionRingView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.animator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
