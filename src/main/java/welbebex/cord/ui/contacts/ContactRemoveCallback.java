package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Refreshes the removed contact once the removal completes.
 */
class ContactRemoveCallback extends ResultListener {
    final ContactRemoveClickListener removeClick;

    ContactRemoveCallback(ContactRemoveClickListener c) {
        removeClick = c;
    }

    @Override
    public void onComplete() {
        removeClick.threadView.contactsController
                .refreshContact(removeClick.contactDetail.contact.getCordKey());
    }
}
