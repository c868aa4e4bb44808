/*
 * Error listener for the block request sent by ContactsAddCallbackSuccess; every failure is
 * ignored.
 */
package welbebex.cord.contacts2;

class ContactsAddCallbackError implements com.android.volley.Response.ErrorListener {
	final ContactsAddCallbackSuccess parent;

	ContactsAddCallbackError(ContactsAddCallbackSuccess parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {}
}
