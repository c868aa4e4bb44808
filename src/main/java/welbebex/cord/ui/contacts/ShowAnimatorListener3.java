/*
 * Keeps the invite view's shared animation flags up to date while the show animation runs. At
 * start it marks the view as animating with direction -1. At end it records state 0 and returns
 * the flags to idle.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class ShowAnimatorListener3 implements Animator.AnimatorListener {
    final InviteFriendsView outer;

    ShowAnimatorListener3(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        outer.animating = true;
        outer.animationDirection = -1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // updateNavBarState reads this to decide whether a hide animation is needed next.
        outer.lastAnimatedState = 0;
        outer.animating = false;
        outer.animationDirection = 0;
        outer.onAnimationsFinished();
    }

    /**
     * Left empty because Android calls onAnimationEnd after a cancel, and that call resets the
     * flags.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
