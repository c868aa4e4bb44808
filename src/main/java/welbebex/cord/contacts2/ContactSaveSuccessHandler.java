package welbebex.cord.contacts2;

class ContactSaveSuccessHandler implements com.a.a.x {
	final ContactsManager sync;
	final String contactId;

	ContactSaveSuccessHandler(ContactsManager parent, String contactId) {
		this.sync = parent;
		this.contactId = contactId;
	}

	@Override
	public void a(Object object) {
		// The contact is touched before listeners reload.
		sync.touchContact(contactId);
		sync.notifyLoaded();
	}
}
