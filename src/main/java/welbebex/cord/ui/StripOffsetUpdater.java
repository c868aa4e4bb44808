/*
 * On each frame of ChannelStripView's return animation, stores the animated value as lineStartY
 * and invalidates the view so the line's top end moves.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

final class StripOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ChannelStripView outer;

    StripOffsetUpdater(ChannelStripView owner) {
        outer = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        outer.lineStartY = (float) valueAnimator.getAnimatedValue();
        outer.invalidate();
    }
}
