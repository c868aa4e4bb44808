/*
 * Animator listener for InviteOptionsView.slideIn: at start it clears any vertical offset, makes
 * the view visible and sets isSlidingIn; at end it runs the optional callback, then clears
 * isSlidingIn and sets isOnscreenHorizontal.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

class SlideInAnimatorListener implements Animator.AnimatorListener {
    final InviteOptionsView owner;
    final ResultListener callback;

    SlideInAnimatorListener(InviteOptionsView owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.setTranslationY(0.0f);
        owner.setVisibility(View.VISIBLE);
        owner.isSlidingIn = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a slide interrupted by a new one still
     * runs this callback.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onComplete();
        }
        owner.isSlidingIn = false;
        owner.isOnscreenHorizontal = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
