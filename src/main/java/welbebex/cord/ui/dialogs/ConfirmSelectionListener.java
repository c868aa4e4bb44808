/*
 * Confirm button handler for the contact picker's matched state: it sends the selected keys for
 * lookup, then reports how many were selected.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener {
    final ContactPickerView picker;

    ConfirmSelectionListener(ContactPickerView c) {
        picker = c;
    }

    @Override
    public void onClick(View v) {

        // Pass the selected keys to the contacts controller
        picker.contactsController.lookupNumbers(picker.selectedNames);
        // For example, three selected keys give onInt(3), which InviteDismissCallback passes on as
        // the result.
        if (picker.dismissCallback != null)
            picker.dismissCallback.onInt(picker.selectedNames.size());
    }
}
