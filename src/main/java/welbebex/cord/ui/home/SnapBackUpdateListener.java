/*
 * Applies each snap back frame. It copies the animated value into pullOffset, moves the grid by
 * that amount, places the line's bottom and repaints.
 */
package welbebex.cord.ui.home;

import android.animation.ValueAnimator;

import welbebex.cord.CordApplication;

class SnapBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimatedView animatedView;
    SnapBackUpdateListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animatedView.pullOffset = (Float) animation.getAnimatedValue();

        animatedView.setPullTranslation(animatedView.pullOffset);
        animatedView.lineEnd = animatedView.pullOffset;
        // The line's bottom is measured from the rest position when not expanded. Once expanded,
        // it is measured from the top target that expand animates toward. On a phone with unit 100
        // and offset 50 while expanded, lineEnd is 150.
        if (!animatedView.expanding) {
            animatedView.lineEnd += animatedView.restOffset;
        } else {
            animatedView.lineEnd += (CordApplication.isTablet ? 0 : animatedView.getCircleUnitWidth());
        }
        animatedView.invalidate();
    }
}
