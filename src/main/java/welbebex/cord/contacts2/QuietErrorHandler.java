package welbebex.cord.contacts2;

class QuietErrorHandler implements com.a.a.w {
	final ContactsManager sync;

	QuietErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	/**
	 * Errors are dropped.
	 */
	@Override
	public void a(com.a.a.ac error) {}
}
