package welbebex.cord.contacts2;

class SyncErrorHandler implements com.a.a.w {
	final ContactsManager sync;

	SyncErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void a(com.a.a.ac error) {
		synchronized (sync.mutex) {
			sync.notifyUploadError(error);
		}

		// The pending request is cleared after notifying, outside the lock.
		sync.pendingRequest = null;
	}
}
