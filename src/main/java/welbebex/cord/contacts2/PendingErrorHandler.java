/*
 * Reports a failed request through notifyUploadError under the manager's mutex, then clears
 * pendingLookup outside the lock.
 */
package welbebex.cord.contacts2;

class PendingErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	PendingErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		synchronized (sync.mutex) {
			sync.notifyUploadError(error);
		}

		sync.pendingLookup = null;
	}
}
