/*
 * Volley error listener that forwards each failure to the manager's notifyDeleteError.
 */
package welbebex.cord.contacts2;

class ErrorForwardHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	ErrorForwardHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		sync.notifyDeleteError(error);
	}
}
