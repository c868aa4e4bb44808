package welbebex.cord.contacts2;

class SilentErrorHandler implements com.a.a.w {
	final ContactsManager sync;

	SilentErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	/**
	 * Errors are dropped.
	 */
	@Override
	public void a(com.a.a.ac error) {}
}
