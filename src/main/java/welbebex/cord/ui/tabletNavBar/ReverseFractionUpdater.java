/*
 * Mirror of FractionUpdater that runs the slide backwards: slideProgress is one minus the animated
 * fraction, so a fraction of 0.25 gives 0.75.
 */
package welbebex.cord.ui.tabletNavBar;

import android.animation.ValueAnimator;

class ReverseFractionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final TabletNavBarView  outer;

    ReverseFractionUpdater(TabletNavBarView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        outer.slideProgress = 1.0F - animator.getAnimatedFraction();
        outer.applySlideProgress(outer.slideProgress);
    }
}
