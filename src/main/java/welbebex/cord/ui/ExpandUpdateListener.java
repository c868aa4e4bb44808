/*
 * On each frame of the expand animation, copies the value into expandedOffset (the top end of the
 * pull line) and redraws the owner.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeSuggestView owner;

    ExpandUpdateListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.expandedOffset = (Float) valueAnimator.getAnimatedValue();
        owner.invalidate();
    }
}
