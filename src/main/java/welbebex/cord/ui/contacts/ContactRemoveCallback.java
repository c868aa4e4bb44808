/*
 * Created by ContactRemoveClickListener, it reaches the detail view and the clicked item through
 * that listener and passes the item's contact key to touchContact.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Refreshes the contact once the request confirmation completes.
 */
class ContactRemoveCallback extends ResultListener {
    final ContactRemoveClickListener removeClick;

    ContactRemoveCallback(ContactRemoveClickListener c) {
        removeClick = c;
    }

    @Override
    public void onComplete() {
        removeClick.threadView.contactsController
                .touchContact(removeClick.contactDetail.contact.getCordKey());
    }
}
