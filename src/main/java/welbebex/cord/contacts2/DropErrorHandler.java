/*
 * Volley error listener that keeps a manager reference but ignores every error.
 */
package welbebex.cord.contacts2;

class DropErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	DropErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {}
}
