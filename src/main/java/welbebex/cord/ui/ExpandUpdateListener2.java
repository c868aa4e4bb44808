/*
 * Moves the top of the centre line to each animated value of the expand animation, then
 * invalidates the layout so onDraw redraws the line.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ExpandUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    final DialerLayout dialerLayout;

    ExpandUpdateListener2(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator1) {
        dialerLayout.lineStartY = (Float) valueAnimator1.getAnimatedValue();
        dialerLayout.invalidate();
    }
}
