/*
 * Tracks the animator that hideSuggestBar starts. While it runs, barAnimating is true and
 * barAnimDirection is 1, so showSuggestBar knows to cancel it; when it ends, both flags are
 * cleared and barState becomes 1.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class BarShowListener implements Animator.AnimatorListener {
    final SwipeSuggestView owner;

    BarShowListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.barAnimating = true;
        owner.barAnimDirection = 1;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.barAnimating = false;
        owner.barAnimDirection = 0;
        owner.barState = 1;
    }

    /**
     * Nothing is needed here, because cancel() also delivers onAnimationEnd, which resets the
     * flags.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
