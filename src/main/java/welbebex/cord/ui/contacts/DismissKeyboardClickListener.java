/*
 * Click handler that hides the keyboard for the recipient input and then removes focus from that
 * field.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class DismissKeyboardClickListener implements View.OnClickListener {
    DismissKeyboardClickListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        fragment.hideKeyboard(fragment.recipientInput);
        fragment.recipientInput.clearFocus();
    }
    final ContactPickerFragment fragment;
}
