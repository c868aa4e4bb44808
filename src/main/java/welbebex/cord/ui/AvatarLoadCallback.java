/*
 * Receives an avatar bitmap from the cache loader started in ContactSearchView.loadAvatar, stores
 * it on the token and rebuilds the search field text.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.contacts.ReplacementToken;

class AvatarLoadCallback extends ResultListener {
	final ContactSearchView outer;
	final ReplacementToken contact;

	AvatarLoadCallback(ContactSearchView outer, ReplacementToken contact) {
		this.outer = outer;
		this.contact = contact;
	}

	@Override
	public void onBitmap(Bitmap img) {
		contact.photo = img;
		// Clearing the cached styling makes rebuildSearchText style this token again with the
		// photo, instead of reusing its placeholder circle.
		contact.styledText = null;
		outer.rebuildSearchText();
	}
}
