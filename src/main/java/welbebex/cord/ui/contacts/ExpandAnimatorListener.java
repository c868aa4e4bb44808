/*
 * Listener for the expand animation that drops the pull view's expandAnimator reference when it
 * ends; isExpanding stays set until a reset animation finishes.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class ExpandAnimatorListener implements Animator.AnimatorListener {

    final ContactsPullView pullView;

    ExpandAnimatorListener (ContactsPullView pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        pullView.expandAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
