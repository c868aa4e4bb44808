/*
 * Clears SelectionRingView's animator field when the grow animation ends. Android also calls
 * onAnimationEnd after a cancel, which the owner issues before assigning a new animator, so the
 * clearing happens first.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class SelectionRingEndListener implements Animator.AnimatorListener {
    final SelectionRingView owner;

    SelectionRingEndListener(SelectionRingView owner) {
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
