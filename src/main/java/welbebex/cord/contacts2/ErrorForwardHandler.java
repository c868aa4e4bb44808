package welbebex.cord.contacts2;

class ErrorForwardHandler implements com.a.a.w {
	final ContactsManager sync;

	ErrorForwardHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void a(com.a.a.ac error) {
		// Forwarded as a delete error.
		sync.notifyDeleteError(error);
	}
}
