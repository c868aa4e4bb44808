/*
 * Tracks the filter bar slide that slideFilterBarIn starts. While the slide runs, the owner's
 * animating flag is set with direction -1. When it ends, both flags reset, settledDirection
 * becomes 0 and the owner is told the slide has settled.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class CollapseAnimatorListener implements Animator.AnimatorListener {
    final FilterFanView owner;

    CollapseAnimatorListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
        owner.animationDirection = -1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.settledDirection = 0;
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
