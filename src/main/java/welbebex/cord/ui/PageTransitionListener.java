package welbebex.cord.ui;

import android.animation.ValueAnimator;

/**
 * The hooks a NavBarContainer page gets while it slides: before and during the slide in, and
 * before, during and after the slide out.
 */
public interface PageTransitionListener {

    /**
     * Runs as the page starts to slide in, before onSlideInStart.
     */
    void showDivider();

    void onSlideInStart();

    void onSlideAnimated(ValueAnimator animator);

    void onSlideOutStart();

    void onSlideOutAnimated(ValueAnimator animator);

    /**
     * Runs once the page is off screen and hidden.
     */
    void onSlideOutEnd();
}
