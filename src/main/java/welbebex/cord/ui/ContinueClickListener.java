/*
 * Shared by the next button and the nav bar arrow: it collects selected names then numbers into
 * one list, asks the contacts controller to fetch matching contacts, and animates the next button
 * to translation 0.
 */
package welbebex.cord.ui;

import android.view.View;

import java.util.ArrayList;

class ContinueClickListener implements View.OnClickListener {
	final ContactSearchView outer;

	ContinueClickListener(ContactSearchView outer) {
		this.outer = outer;
	}


	@Override
	public void onClick(View v) {
		ArrayList<String> values = new ArrayList<String>();
		values.addAll(outer.selectedNames);
		values.addAll(outer.selectedNumbers);
		outer.contactsController.fetchContactsByNumbers(values, new ContinueCallback(this));
		outer.showNextButton();
	}
}
