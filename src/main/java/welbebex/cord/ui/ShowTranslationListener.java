/*
 * On each frame, sets the filter bar's vertical offset to the animated float, moving it toward 0
 * during slideFilterBarIn.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ShowTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    final FilterFanView owner;

    ShowTranslationListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.filterBar.setTranslationY((Float) animation.getAnimatedValue());
    }
}
