package welbebex.cord.ui;

import android.view.View;

/**
 * Skipping drops the selection and then runs the normal continue path, so onboarding gets no
 * contacts.
 */
class SkipClickListener implements View.OnClickListener {
	final ContactSearchView outer;

	SkipClickListener(ContactSearchView outer) {
		this.outer = outer;
	}


	@Override
	public void onClick(View v) {
		outer.clearAll();
		outer.nextButton.performClick();
	}
}
