/*
 * Runs once the add-contact panel has slid in. It reloads the contacts, makes add-contact the
 * current page and clears the type selection view.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class AddContactDoneCallback extends ResultListener {
    final AddContactCallback addContactCallback;

    AddContactDoneCallback(AddContactCallback addContactCallback) {
        this.addContactCallback = addContactCallback;
    }

    @Override
    public void onComplete() {
        addContactCallback.fragment.contactsController.refreshContacts();
        addContactCallback.fragment.dialerPadApplicationController.setCurrentPage2(DialerPage.ADD_CONTACT);
        addContactCallback.fragment.typeSelectionView.resetSelection();
    }
}
