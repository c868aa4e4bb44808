/*
 * Drives the nav bar's slide forward: each frame stores the animator's fraction in slideProgress
 * and applies it, so a fraction of 0.25 gives progress 0.25.
 */
package welbebex.cord.ui.tabletNavBar;

import android.animation.ValueAnimator;

class FractionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TabletNavBarView  outer;

    FractionUpdater(TabletNavBarView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        outer.slideProgress = animator.getAnimatedFraction();
        outer.applySlideProgress(outer.slideProgress);
    }
}
