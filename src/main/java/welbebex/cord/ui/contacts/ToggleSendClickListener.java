/*
 * In multi-select only, clears the selection state if it holds any, deselects every id in
 * selectedIds and hides the input keyboard; single-select clicks do nothing.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ToggleSendClickListener implements View.OnClickListener {
    ToggleSendClickListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        if(fragment.multiSelect) {
            if(fragment.selectionState.hasSelection()) fragment.selectionState.clearSelection();
            fragment.deselectAll(fragment.selectedIds);
            fragment.hideKeyboard(fragment.inputField);
        }
    }
    final ContactPickerFragment fragment;
}
