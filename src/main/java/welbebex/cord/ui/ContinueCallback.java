/*
 * Finishes the continue flow once contacts for the selection arrive: hands them to onboarding,
 * resets the selection, slides the view out and closes the list cursor.
 */
package welbebex.cord.ui;

import java.util.ArrayList;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class ContinueCallback extends ResultListener {
	final ContinueClickListener outer;


	ContinueCallback(ContinueClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onChannelRefs(ArrayList<UserData> contacts) {
		outer.outer.onboardingController.setContacts(contacts);
		outer.outer.clearAll();
		outer.outer.slideOut();
		outer.outer.releaseCursor();
	}
}
