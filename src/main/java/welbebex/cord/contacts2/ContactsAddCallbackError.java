package welbebex.cord.contacts2;

class ContactsAddCallbackError implements com.a.a.w {
	final ContactsAddCallbackSuccess parent;

	ContactsAddCallbackError(ContactsAddCallbackSuccess parent) {
		this.parent = parent;
	}

	/**
	 * Errors are dropped.
	 */
	@Override
	public void a(com.a.a.ac error) {}
}
