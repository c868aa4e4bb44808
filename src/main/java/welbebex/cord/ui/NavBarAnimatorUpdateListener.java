/*
 * Turns the animator's value into two half-widths on the NavBar and redraws it on every frame.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

/**
 * Drives the nav bar's refresh line: over each cycle the two segments first grow out from the
 * centre to the edges, then their inner ends follow them out.
 */
class NavBarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final NavBar navBar;

    NavBarAnimatorUpdateListener(NavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires a float animator, one built with ofFloat, whose values run from 0 to
        // 1.
        float fraction = (Float) animator.getAnimatedValue();
        float halfWidth = navBar.getWidth() / 2f;
        // The first half of the fraction drives the outer ends and the second half the inner ends.
        // Example: on a 400px bar at 0.75, the outer half-width is 200 and the inner 100.
        navBar.lineOuterHalfWidth = halfWidth * Math.min(1f, fraction * 2);
        navBar.lineInnerHalfWidth = halfWidth * Math.max(0f, fraction * 2 - 1);
        navBar.invalidate();
    }
}
