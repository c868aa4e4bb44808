package welbebex.cord.ui.onboarding;

import android.support.v4.view.ch;

/**
 * Listener to pass the page scroll progress on
 * to the indicator
 */
class EduPageChangeListener implements ch {

    final OnboardingEduView view;

    EduPageChangeListener(OnboardingEduView view) {
        this.view = view;
    }

    /**
     * Passes the fractional scroll position on, so the indicator moves with the finger rather than
     * jumping between pages.
     */
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        view.indicator.setPageOffset(position, positionOffset);
    }

    @Override
    public void a(int position) {

    }

    @Override
    public void b(int state) {

    }
}
