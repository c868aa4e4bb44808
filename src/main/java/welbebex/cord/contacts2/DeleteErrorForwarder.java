/*
 * Volley error listener that passes every failure unchanged to the manager's notifyUpdateError.
 */
package welbebex.cord.contacts2;

class DeleteErrorForwarder implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	DeleteErrorForwarder(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		sync.notifyUpdateError(error);
	}
}
