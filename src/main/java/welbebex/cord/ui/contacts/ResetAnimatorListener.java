/*
 * Tracks the reset animation's lifetime on the pull view. On start it marks the view as resetting
 * and refreshes contacts if the pull had expanded. On end it clears both flags and the animator
 * and returns the line to its rest position.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

import welbebex.cord.ui.ViewDimens;

class ResetAnimatorListener implements Animator.AnimatorListener {

    final ContactsPullView pullView;

    ResetAnimatorListener (ContactsPullView pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        pullView.isResetting = true;
        if (pullView.isExpanding) {
            pullView.refreshContacts();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        pullView.isResetting = false;
        pullView.resetAnimator = null;
        pullView.isExpanding = false;
        pullView.lineStart = pullView.restOffset;
        // lineEnd ends half a filter bar offset above lineStart, so onDraw stops drawing the line
        // whenever that offset is positive.
        pullView.lineEnd = pullView.restOffset - (ViewDimens.getFilterBarOffset() * 0.5f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
