/*
 * On each frame of the return animation, copies the animated value into
 * MessageStripView.lineStartY and invalidates the view so the line's top end moves.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

final class MessageOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MessageStripView outer;

    MessageOffsetUpdater(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        outer.lineStartY = (float) valueAnimator.getAnimatedValue();
        outer.invalidate();
    }
}
