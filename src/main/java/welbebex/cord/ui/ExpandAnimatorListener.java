/*
 * Tracks the filter bar slide that slideFilterBarOut starts. While it runs, animating is set with
 * direction 1. When it ends, settledDirection becomes 1, both flags clear and the owner is told
 * the slide has settled.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class ExpandAnimatorListener implements Animator.AnimatorListener {
    final FilterFanView owner;

    ExpandAnimatorListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
        owner.animationDirection = 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.settledDirection = 1;
        owner.animating = false;
        owner.animationDirection = 0;
        owner.onFanSettled();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
