/*
 * On each frame of the ring's grow animation, copies the animated value into the ring's progress,
 * uses it as the companion view's alpha and redraws the ring.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.view.View;

class SelectionRingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionRingView target;
    final View view;

    SelectionRingUpdateListener(SelectionRingView target, View view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.progress = (Float)animation.getAnimatedValue();
        view.setAlpha(target.progress);
        target.invalidate();
    }
}
