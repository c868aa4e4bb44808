/*
 * Reports a failed request through notifyUploadError under the manager's mutex, then clears
 * pendingRequest outside the lock.
 */
package welbebex.cord.contacts2;

class SyncErrorHandler implements com.android.volley.Response.ErrorListener {
	final ContactsManager sync;

	SyncErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		synchronized (sync.mutex) {
			sync.notifyUploadError(error);
		}

		sync.pendingRequest = null;
	}
}
