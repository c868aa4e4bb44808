package welbebex.cord.contacts2;

class IgnoreErrorHandler implements com.a.a.w {
	final ContactsManager sync;

	IgnoreErrorHandler(ContactsManager parent) {
		this.sync = parent;
	}

	@Override
	public void a(com.a.a.ac error) {}
}
