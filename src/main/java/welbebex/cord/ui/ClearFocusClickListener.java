/*
 * Handles taps on the dimming overlay by hiding the soft keyboard and taking focus off the search
 * field.
 */
package welbebex.cord.ui;

import android.view.View;

class ClearFocusClickListener implements View.OnClickListener {
	final ContactSearchView outer;

	ClearFocusClickListener(ContactSearchView outer) {
		this.outer = outer;
	}


	@Override
	public void onClick(View v) {
		outer.hideKeyboard();

		// remove focus from the edit text field
		if(outer.searchField.hasFocus()) {
			outer.searchField.clearFocus();
		}
	}
}
