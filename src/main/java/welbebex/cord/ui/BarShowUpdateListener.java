/*
 * Moves the suggest button vertically to each value of the animator that showSuggestBar starts,
 * which runs from the button's current translation back to 0.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class BarShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeSuggestView owner;

    BarShowUpdateListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.suggestButton.setTranslationY(
                (Float) valueAnimator.getAnimatedValue()
        );
    }
}
