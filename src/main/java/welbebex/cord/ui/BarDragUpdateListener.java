/*
 * Moves the suggest button vertically to each value of the animator that hideSuggestBar starts,
 * which runs from the button's current translation to minus its measured height.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class BarDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeSuggestView owner;

    BarDragUpdateListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.suggestButton.setTranslationY(
                (Float) valueAnimator.getAnimatedValue()
        );
    }
}
