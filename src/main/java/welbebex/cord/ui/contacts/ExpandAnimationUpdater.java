/*
 * Copies each value of the expand animation into the pull view's lineStart and redraws the view.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class ExpandAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    final ContactsPullView pullView;

    ExpandAnimationUpdater (ContactsPullView pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        pullView.lineStart = (Float) animation.getAnimatedValue();
        pullView.invalidate();
    }
}
