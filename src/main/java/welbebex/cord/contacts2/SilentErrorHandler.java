/*
 * Volley error listener that ignores failures; the held manager is not read here.
 */
package welbebex.cord.contacts2;

class SilentErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	SilentErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {}
}
