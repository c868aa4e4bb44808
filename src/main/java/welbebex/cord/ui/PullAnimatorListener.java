/*
 * Follows the reset animation's lifecycle on the conversation view through the resetRunning,
 * expanded and line position fields.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class PullAnimatorListener implements Animator.AnimatorListener {

    final ConversationView conversation;

    PullAnimatorListener(ConversationView c) {
        conversation = c;

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // ignore
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, so a reset cut short by a new touch still clears expansion and
        // puts both line ends back at restPosition.
        conversation.resetRunning = false;
        conversation.resetAnimator = null;


        conversation.expanded = false;
        conversation.linePosition = conversation.restPosition;
        conversation.targetPosition = conversation.restPosition;

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // ignore
    }

    @Override
    public void onAnimationStart(Animator animation) {
        conversation.resetRunning = true;
        if (conversation.expanded) {
            // Channel data is reloaded as the reset starts, but only if the pull had expanded the
            // line.
            conversation.reloadChannel();

        }
    }
}
