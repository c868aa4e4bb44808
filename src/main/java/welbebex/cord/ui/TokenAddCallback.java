package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

/**
 * Adds each new token once, to the names list or the numbers list.
 */
class TokenAddCallback extends ResultListener {
	final ContactSearchView outer;

	TokenAddCallback(ContactSearchView outer) {
		this.outer = outer;
	}

	@Override
	public void onString(String token) {

		// A token containing a plus falls to the numbers check; a name already present is skipped.
		if((outer.selectedNames.indexOf(token) == -1) && outer.isName(token)) {
			outer.selectedNames.add(token);
			outer.updateContinueState();
		} else if(!outer.isName(token) && outer.selectedNumbers.indexOf(token) == -1) {
			outer.selectedNumbers.add(token);
			outer.updateContinueState();
		}
	}
}
