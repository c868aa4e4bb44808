package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Refreshes the blocked contact once the block call completes.
 */
class ContactBlockCallback extends ResultListener {
    final ContactBlockClickListener blockClick;

    ContactBlockCallback(ContactBlockClickListener c) {
        blockClick = c;
    }

    @Override
    public void onComplete() {
        blockClick.threadView.contactsController
                .refreshContact(blockClick.contactDetail.contact.getCordKey());
    }
}
