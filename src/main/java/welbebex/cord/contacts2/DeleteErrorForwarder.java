package welbebex.cord.contacts2;

class DeleteErrorForwarder implements com.a.a.w {
	final ContactsManager sync;

	DeleteErrorForwarder(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void a(com.a.a.ac error) {
		// Forwarded as an update error.
		sync.notifyUpdateError(error);
	}
}
