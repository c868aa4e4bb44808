/*
 * Tracks an animator's lifecycle for an ActivityEventView: start sets its animating flag, cancel
 * sets selected, and end clears the animator and flag, fetching the user's status only when
 * selected is false at that point.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class AnimatorStateListener implements Animator.AnimatorListener {
    final ActivityEventView owner;

    AnimatorStateListener(ActivityEventView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.settleAnimator = null;
        owner.animating = false;
        if (!owner.selected) {
            owner.contactsController.fetchStatus(owner.activityEvent.getUser().getCordKey());
        }
        owner.selected = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.animating = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after a cancel, so setting selected here makes that end
        // skip the status fetch; end then resets it.
        owner.selected = true;
    }
}
