/*
 * Listener for the line expand animation. It only clears the view's expandAnimator reference at
 * the end, which fires after a cancel as well as after a normal finish.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class LineExpandListener implements Animator.AnimatorListener {

    final ConversationView conversation;

    LineExpandListener(ConversationView c) {
        conversation = c;

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // ignore
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        conversation.expandAnimator = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // ignore
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // ignore
    }
}
