/*
 * Back handler for the PIN page that returns the onboarding view to its previous page.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class PinBackListener implements View.OnClickListener {
    final OnboardingPageChangeListener owner;

    PinBackListener(OnboardingPageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Specifies return to previous state
        owner.view.previousPage();
    }
}
