/*
 * Clears the owner's expandAnimator reference once the expand animation ends.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class ExpandEndListener implements Animator.AnimatorListener {
    final SwipeSuggestView owner;

    ExpandEndListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.expandAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
