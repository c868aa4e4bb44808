/*
 * Error listener for the block request queued by ContactsAddSuccessHandler; any failure is dropped
 * silently.
 */
package welbebex.cord.contacts2;

class ContactsAddErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsAddSuccessHandler parent;

	ContactsAddErrorHandler(ContactsAddSuccessHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {}
}
