/*
 * Deletes, from the fragment's contact store, the contact whose user id arrives through onString.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ContactSearchRemoveCallback extends ResultListener {
    final ContactPickerFragment fragment;

    ContactSearchRemoveCallback(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onString(String userId) {
        fragment.contactStore.deleteContact(userId);
    }
}
