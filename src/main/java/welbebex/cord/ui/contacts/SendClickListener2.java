package welbebex.cord.ui.contacts;

import android.view.View;

class SendClickListener2 implements View.OnClickListener {
    SendClickListener2(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        // With no pending ids, this clears the selection in multi-select. Otherwise the preview
        // message is dispatched.
        if(fragment.selectionState.hasSelection()) fragment.selectionState.clearSelection();
        if(fragment.pendingIds.isEmpty()) {
            if(fragment.multiSelect) {
                fragment.deselectAll(fragment.selectedIds);
                fragment.hideKeyboard(fragment.inputField);
            }
        } else {
            fragment.mainScreen.dispatchMessage(fragment.getPreviewMessage().getNumericId());
        }
    }
    final ContactPickerFragment fragment;
}
