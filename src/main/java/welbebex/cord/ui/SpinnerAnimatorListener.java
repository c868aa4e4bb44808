package welbebex.cord.ui;

import android.animation.Animator;

/**
 * Switches the spinner between its two phases on every repeat: the arc grows in state 0 and
 * shrinks while it turns in state 1.
 */
class SpinnerAnimatorListener implements Animator.AnimatorListener {

    final CircularProgressView view;

    SpinnerAnimatorListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        view.state = view.state == 0 ? 1 : 0;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
