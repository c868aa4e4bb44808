/*
 * Invite button handler for the contact picker; it fires the picker's invite callback through
 * onComplete, but only if one is set.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final ContactPickerView picker;

    InviteClickListener(ContactPickerView c) {
        picker = c;
    }

    @Override
    public void onClick(View v) {
        if (picker.inviteCallback != null)
            picker.inviteCallback.onComplete();
    }
}
