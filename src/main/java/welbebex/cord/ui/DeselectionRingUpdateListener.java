/*
 * Runs on each frame of the ring's shrink animation. It copies the animated value into the ring's
 * progress, uses that value as the companion view's alpha and redraws the ring.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

class DeselectionRingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionRingView target;
    final View view;

    DeselectionRingUpdateListener(SelectionRingView target, View view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.progress = (Float)animation.getAnimatedValue();
        view.setAlpha(target.progress);
        // Once progress falls below 0.2 the cross goes back to white, undoing the user color that
        // animateIn set.
        if (target.progress < 0.2f) {
            target.linePaint.setColor(Color.WHITE);
        }
        target.invalidate();
    }
}
