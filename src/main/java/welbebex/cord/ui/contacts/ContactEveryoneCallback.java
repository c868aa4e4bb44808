/*
 * When a row reports its details, adds that user id and colour to the fragment's contact
 * controller, with false as the third argument, and then dismisses the search keyboard.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ContactEveryoneCallback extends ResultListener {
    final ContactPickerFragment fragment;

    ContactEveryoneCallback(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDetails(String userId, String userName, String email, String phone, int colorHex) {
        fragment.contactController.addContact(userId, colorHex, false);
        fragment.dismissKeyboard(fragment.searchField);

    }
}
