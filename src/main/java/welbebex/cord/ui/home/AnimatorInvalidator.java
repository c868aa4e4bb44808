/*
 * Copies each frame's animated value into the owner view's lineStart and invalidates the owner so
 * the next draw uses it; the cast expects a float animator and throws ClassCastException
 * otherwise.
 */
package welbebex.cord.ui.home;

import android.animation.ValueAnimator;

class AnimatorInvalidator implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedView owner;

    AnimatorInvalidator(AnimatedView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.lineStart = (Float) animation.getAnimatedValue();
        owner.invalidate();
    }
}
