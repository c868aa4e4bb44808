/*
 * Volley error listener that discards every error without touching the manager it holds.
 */
package welbebex.cord.contacts2;

class IgnoreErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	IgnoreErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {}
}
