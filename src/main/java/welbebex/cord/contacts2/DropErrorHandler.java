package welbebex.cord.contacts2;

class DropErrorHandler implements com.a.a.w {
	final ContactsManager sync;

	DropErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	/**
	 * Errors are dropped.
	 */
	@Override
	public void a(com.a.a.ac error) {}
}
