/*
 * Error listener for the BlockDeleteRequest queued by GroupUpdateSuccessHandler; failures are
 * ignored.
 */
package welbebex.cord.contacts2;

class GroupUpdateErrorHandler implements com.android.volley.Response.ErrorListener {
	final GroupUpdateSuccessHandler parent;

	GroupUpdateErrorHandler(GroupUpdateSuccessHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {}
}
