package welbebex.cord.contacts2;

class ContactsAddErrorHandler implements com.a.a.w {
	final ContactsAddSuccessHandler parent;

	ContactsAddErrorHandler(ContactsAddSuccessHandler parent) {
		this.parent = parent;
	}

	/**
	 * Errors are dropped.
	 */
	@Override
	public void a(com.a.a.ac error) {}
}
