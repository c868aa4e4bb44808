/*
 * Tracks the bottom bar sliding back to rest: direction is -1 while it runs, and at the end it
 * sets panelState 0, clears the flags and calls the settle hook. Android also calls the end
 * handler after a cancel.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class HideAnimatorListener2 implements Animator.AnimatorListener {

    final RecipientPickerView view;

    HideAnimatorListener2(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.animating = true;
        view.animationDirection = -1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.panelState = 0;
        view.animating = false;
        view.animationDirection = 0;
        view.onAnimationSettled();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
