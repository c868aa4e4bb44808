/*
 * Back button handler: slides the view out, then drops every selected token and recomputes the
 * continue state.
 */
package welbebex.cord.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ContactSearchView outer;

	BackClickListener(ContactSearchView outer) {
			this.outer = outer;
	}


	@Override
	public void onClick(View v) {
		outer.slideOut();
		outer.clearAll();
	}
}
