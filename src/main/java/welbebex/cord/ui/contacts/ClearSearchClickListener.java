/*
 * On click, refills the contact controller with every entry for the fragment's current list mode,
 * hides the keyboard for the search field, and then empties that field.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final ContactPickerFragment fragment;

    ClearSearchClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.contactController.addAll(fragment.listMode);
        fragment.dismissKeyboard(fragment.searchField);
        fragment.searchField.setText("");
    }
}
