/*
 * Feeds the pager's scroll position into the education view's page indicator as a page index plus
 * a fractional offset, so the indicator moves smoothly while swiping.
 */
package welbebex.cord.ui.onboarding;

import android.support.v4.view.ViewPager;

/**
 * Listener to pass the page scroll progress on
 * to the indicator
 */
class EduPageChangeListener implements ViewPager.OnPageChangeListener {

    final OnboardingEduView view;

    EduPageChangeListener(OnboardingEduView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: halfway from page 1 to page 2 passes position 1 with offset 0.5.
        view.indicator.setPageScroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
