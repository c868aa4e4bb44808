/*
 * Sets AnimatedView.expandAnimator back to null when the expand animation ends, which Android also
 * reports after a cancel. Start and repeat events are ignored.
 */
package welbebex.cord.ui.home;

import android.animation.Animator;

class ExpandAnimatorListener implements Animator.AnimatorListener {
    final AnimatedView animatedView;
    ExpandAnimatorListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animatedView.expandAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
