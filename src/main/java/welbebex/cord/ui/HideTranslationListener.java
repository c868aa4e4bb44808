/*
 * On each frame, sets the filter bar's vertical offset to the animated float, moving it toward
 * minus its height during slideFilterBarOut.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class HideTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    final FilterFanView owner;

    HideTranslationListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.filterBar.setTranslationY((Float) animation.getAnimatedValue());
    }
}
