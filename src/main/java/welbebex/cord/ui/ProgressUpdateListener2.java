/*
 * On each frame, stores the animated float as the owner's horizontal offset, applies it and
 * requests a redraw. applyOffset runs after offsetX is written, so it sees the new value.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ProgressUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final ActivityEventView owner;

    ProgressUpdateListener2(ActivityEventView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float)animation.getAnimatedValue();
        owner.offsetX = f;
        owner.applyOffset();
        owner.invalidate();
    }
}
