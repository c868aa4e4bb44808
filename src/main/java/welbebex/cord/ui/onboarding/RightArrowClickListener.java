/*
 * Advances the onboarding view one page per tap; the page change listener installs it on the right
 * arrow for page 0.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Manages clicking of the on-screen right arrow
 */
class RightArrowClickListener implements View.OnClickListener {
    final OnboardingPageChangeListener owner;

    RightArrowClickListener(OnboardingPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.view.nextPage();
    }
}
