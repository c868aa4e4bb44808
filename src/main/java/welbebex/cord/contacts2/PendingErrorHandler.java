package welbebex.cord.contacts2;

class PendingErrorHandler implements com.a.a.w {
	final ContactsManager sync;

	PendingErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void a(com.a.a.ac error) {
		// Listeners are notified under the mutex; pendingLookup is cleared after it is released.
		synchronized (sync.mutex) {
			sync.notifyUploadError(error);
		}

		sync.pendingLookup = null;
	}
}
