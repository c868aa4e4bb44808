/*
 * On completion, and only in send mode, clears every selection and hides the recipient keyboard;
 * outside send mode it does nothing.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class RefreshCallback extends ResultListener {
    RefreshCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onComplete() {
        if(fragment.sendMode) {
            fragment.deselectAll();
            fragment.hideKeyboard(fragment.recipientInput);
        }
    }

    final ContactPickerFragment fragment;
}
