/*
 * Tracks the next button's slide back below the bottom edge. It marks the owner as animating with
 * state -1 at the start. At the end it records direction 0 and resets to idle.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;

class NextButtonSlideInListener implements Animator.AnimatorListener {
    final GroupCreateView owner;

    NextButtonSlideInListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.animating = true;
        owner.animationState=-1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.lastAnimationDirection = 0;
        owner.animating = false;
        owner.animationState=0;
        owner.onSlideFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
