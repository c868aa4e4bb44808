/*
 * Animator listener whose only action is to set the detail view's swipeSettleAnimator to null when
 * the animation ends. The start, cancel and repeat callbacks are empty.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class ThreadAnimEndListener implements Animator.AnimatorListener {

    final ContactDetailView threadView;

    ThreadAnimEndListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        threadView.swipeSettleAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
