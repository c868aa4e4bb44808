/*
 * Animator listener for InviteOptionsView.slideOut: isSlidingIn is set for the whole animation,
 * and at the end the view is hidden, the optional callback runs, and the onscreen and sliding
 * flags are cleared.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

class SlideOutAnimatorListener implements Animator.AnimatorListener {
    final InviteOptionsView owner;
    final ResultListener callback;

    SlideOutAnimatorListener(InviteOptionsView owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.isSlidingIn = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hidden before the callback runs, so the callback already sees the view invisible.
        owner.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onComplete();
        }
        owner.isOnscreenHorizontal = false;
        owner.isOnscreen = false;
        owner.isSlidingIn = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
