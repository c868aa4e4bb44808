/*
 * On each snap frame, applies the animated dragOffset to the list's translation and to the line's
 * lower end. restOffset is added only when not returning, so with offset 50 and rest 20 the end is
 * at 70, or at 50 after a return.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

final class StripSnapUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ChannelStripView outer;

    StripSnapUpdater(ChannelStripView owner) {
        outer = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        outer.dragOffset = (float) valueAnimator.getAnimatedValue();
        outer.setContentOffset(outer.dragOffset);
        outer.lineEndY = outer.dragOffset;

        if (!outer.returning) {
            outer.lineEndY += outer.restOffset;
        }

        outer.invalidate();
    }
}
