/*
 * Tracks the animator that showSuggestBar starts. While it runs, barAnimating is true and
 * barAnimDirection is -1, so hideSuggestBar knows to cancel it; when it ends, both flags are
 * cleared and barState becomes 0.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class BarHideListener implements Animator.AnimatorListener {
    final SwipeSuggestView owner;

    BarHideListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.barAnimating = true;
        owner.barAnimDirection = -1;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.barAnimating = false;
        owner.barAnimDirection = 0;
        owner.barState = 0;
    }

    /**
     * Nothing is needed here, because cancel() also delivers onAnimationEnd, which clears the
     * flags.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
