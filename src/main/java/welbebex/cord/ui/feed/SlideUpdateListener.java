/*
 * On each frame of the expand animation, moves the start of the drawn line to the animated value
 * and redraws, so onDraw picks it up.
 */
package welbebex.cord.ui.feed;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FeedPanelView panel;

    SlideUpdateListener(FeedPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
        panel.lineStart = (Float) updatedAnimation.getAnimatedValue();
        panel.invalidate();
    }
}
