/*
 * Reconfigures the onboarding nav bar each time a page is selected, and reports the page name to
 * the analytics callback when one is set. Each page from 0 to 6 decides whether the right arrow
 * shows and which back listener is installed. Each of those listeners holds this object to reach
 * the onboarding view. Any other position changes nothing.
 */
package welbebex.cord.ui.onboarding;

import android.support.v4.view.ViewPager;

/**
 * Listener for paging of onboarding fragments
 */
class OnboardingPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Onboarding view whose nav bar, shadow and analytics callback are changed here; the back and
     * arrow listeners reach it through this field.
     */
    final OnboardingView view;

    OnboardingPageChangeListener(OnboardingView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // A new listener object is created on each selection and replaces whatever the previous
        // page installed.
        switch (position) {
            case 0:
                // Add a gradient shadow at the top of the nav bar
                view.addHorizontalShadow();
                // Page 0 is the only case that shows the right arrow, wired through
                // RightArrowClickListener to advance a page.
                view.getNavBar().showRightArrow();
                view.getNavBar().setRightArrowButtonOnClickListener(new RightArrowClickListener(this));
                view.getNavBar().setBackButtonOnClickListener(new BackButtonListener(this));
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Select Color");
                break;
            case 1:
                // Add a gradient shadow at the top of the nav bar
                view.getNavBar().hideRightArrow();
                view.addHorizontalShadow();
                // Back from page 1 goes through FirstPageBackListener, which may notify the state
                // controller before stepping back.
                view.getNavBar().setBackButtonOnClickListener(new FirstPageBackListener(this));
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Select Account Type");
                break;
            case 2:
                // Add a gradient shadow at the top of the nav bar
                view.getNavBar().hideRightArrow();
                view.addHorizontalShadow();
                // Only the phone page restores the back button's alpha; the other pages leave it
                // as it is.
                view.getNavBar().resetBackAlpha();
                view.getNavBar().setBackButtonOnClickListener(new PhoneBackListener(this));
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Enter Phone");
                break;
            case 3:
                view.getNavBar().hideRightArrow();
                view.getNavBar().setBackButtonOnClickListener(new PinBackListener(this));
                view.addHorizontalShadow();
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Enter Pin");
                break;
            case 4:
                // From page 4 on, the back button is hidden and its listener cleared, and pages 5
                // and 6 do not show it again.
                view.getNavBar().hideBackButton();
                view.getNavBar().setBackButtonOnClickListener(null);
                view.getNavBar().hideRightArrow();
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Select Username");
                break;
            case 5:
                view.getNavBar().hideRightArrow();
                view.getNavBar().setRightArrowButtonOnClickListener(null);
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Select Photo");
                break;
            case 6:
                view.getNavBar().setRightArrowButtonOnClickListener(null);
                view.getNavBar().hideRightArrow();
                if (view.analyticsCallback != null) view.analyticsCallback.onString("Signup: Sync Contacts");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
