/*
 * Clears MessageStripView.returnAnimator when the return animation ends; the returning flag stays
 * set until MessageSnapListener clears it.
 */
package welbebex.cord.ui;

import android.animation.Animator;

final class MessageReturnListener implements Animator.AnimatorListener {
    final MessageStripView outer;

    MessageReturnListener(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outer.returnAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
