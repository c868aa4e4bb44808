package welbebex.cord.ui;

import android.view.View;

/**
 * Skipping notifies onboarding and then runs the normal continue path.
 */
class SkipClickListener implements View.OnClickListener {
	final ContactSearchView outer;

	SkipClickListener(ContactSearchView outer) {
		this.outer = outer;
	}


	@Override
	public void onClick(View v) {
		outer.onboardingController.skip();
		outer.nextButton.performClick();
	}
}
