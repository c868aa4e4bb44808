/*
 * Created by ContactBlockClickListener, it reads both the detail view and the clicked item through
 * that listener and passes the item's contact key to touchContact.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Refreshes the added contact once the add call completes.
 */
class ContactBlockCallback extends ResultListener {
    final ContactBlockClickListener blockClick;

    ContactBlockCallback(ContactBlockClickListener c) {
        blockClick = c;
    }

    @Override
    public void onComplete() {
        blockClick.threadView.contactsController
                .touchContact(blockClick.contactDetail.contact.getCordKey());
    }
}
