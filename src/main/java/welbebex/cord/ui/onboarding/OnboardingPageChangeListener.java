package welbebex.cord.ui.onboarding;

import android.support.v4.view.ch;

/**
 * Listener for paging of onboarding fragments
 */
class OnboardingPageChangeListener implements ch {
    final OnboardingView view;

    OnboardingPageChangeListener(OnboardingView view) {
        this.view = view;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Changes the nav bar setup and records an analytics screen each time a page becomes selected.
     */
    @Override
    public void a(int position) {
        switch (position) {
            case 0:
                // Add a gradient shadow at the top of the nav bar
                view.getNavBar().addHorizontalShadow();
                view.getNavBar().isOnscreen();
                // Only page 0 gets a right arrow that moves to the next page.
                view.getNavBar().setRightArrowButtonOnClickListener(new RightArrowClickListener(this));
                view.getNavBar().setBackButtonOnClickListener(new BackButtonListener(this));
                // Analytics are sent only when a callback is set; without one the pages still
                // work.
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Select Color");
                break;
            case 1:
                // Add a gradient shadow at the top of the nav bar
                view.getNavBar().isOnscreenHorizontal();
                view.getNavBar().addHorizontalShadow();
                view.getNavBar().setBackButtonOnClickListener(new FirstPageBackListener(this));
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Select Account Type");
                break;
            case 2:
                // Add a gradient shadow at the top of the nav bar
                view.getNavBar().isOnscreenHorizontal();
                view.getNavBar().addHorizontalShadow();
                view.getNavBar().isSlidingIn();
                view.getNavBar().setBackButtonOnClickListener(new PhoneBackListener(this));
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Enter Phone");
                break;
            case 3:
                view.getNavBar().isOnscreenHorizontal();
                view.getNavBar().setBackButtonOnClickListener(new PinBackListener(this));
                view.getNavBar().addHorizontalShadow();
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Enter Pin");
                break;
            case 4:
                // From the username page on, the back button has no listener.
                view.getNavBar().addNavBar();
                view.getNavBar().setBackButtonOnClickListener(null);
                view.getNavBar().isOnscreenHorizontal();
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Select Username");
                break;
            case 5:
                view.getNavBar().isOnscreenHorizontal();
                // The photo and contacts pages clear the arrow, so they move forward only through
                // their own actions.
                view.getNavBar().setRightArrowButtonOnClickListener(null);
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Select Photo");
                break;
            case 6:
                view.getNavBar().setRightArrowButtonOnClickListener(null);
                view.getNavBar().isOnscreenHorizontal();
                if (view.analyticsCallback != null) view.analyticsCallback.trackScreen("Signup: Sync Contacts");
                break;
        }
    }

    @Override
    public void b(int state) {}
}
