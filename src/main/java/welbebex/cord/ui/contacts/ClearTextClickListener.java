/*
 * Click handler that empties the fragment's input field, resets the main screen's search for the
 * current multi-select mode, then hides that field's keyboard.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    ClearTextClickListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        fragment.inputField.setText("");
        fragment.mainScreen.resetSearch(fragment.multiSelect);
        fragment.hideKeyboard(fragment.inputField);
    }
    final ContactPickerFragment fragment;
}
