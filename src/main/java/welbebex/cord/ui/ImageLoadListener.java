/*
 * Volley success handler for avatar requests: stores the downloaded bitmap on the token and
 * rebuilds the search text.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;

import welbebex.cord.ui.contacts.ReplacementToken;

class ImageLoadListener implements com.android.volley.Response.Listener {
	final ContactSearchView outer;
	final ReplacementToken contact;

	ImageLoadListener(ContactSearchView outer, ReplacementToken contact) {
		this.outer = outer;
		this.contact = contact;
	}

	@Override
	public void onResponse(Object obj) {
		Bitmap img = (Bitmap)obj;
		contact.photo = img;
		// Clearing the cached styling makes the rebuild use the photo instead of the placeholder.
		contact.styledText = null;
		outer.rebuildSearchText();
	}
}
