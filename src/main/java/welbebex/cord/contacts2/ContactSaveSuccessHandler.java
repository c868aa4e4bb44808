/*
 * On a successful save, marks the contact by id through touchContact and then calls the manager's
 * notifyLoaded.
 */
package welbebex.cord.contacts2;

class ContactSaveSuccessHandler implements com.android.volley.Response.Listener {
	final ContactsManager sync;
	final String contactId;

	ContactSaveSuccessHandler(ContactsManager parent, String contactId) {
		this.sync = parent;
		this.contactId = contactId;
	}

	@Override
	public void onResponse(Object object) {
		sync.touchContact(contactId);
		sync.notifyLoaded();
	}
}
