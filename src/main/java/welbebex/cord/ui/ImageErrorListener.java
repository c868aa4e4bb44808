/*
 * Volley error handler for avatar requests; it drops the error, so the token keeps its placeholder
 * circle.
 */
package welbebex.cord.ui;

class ImageErrorListener implements com.android.volley.Response.ErrorListener {
	final ContactSearchView outer;


	ImageErrorListener(ContactSearchView outer) {
			this.outer = outer;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError ev) {
		// a failed avatar load is ignored
	}
}
