package welbebex.cord.ui.dialogs;

import android.view.View;

/**
 * Confirm button handler for the picker's no-friends state; it reports a count of 0 through the
 * dismiss callback, if one is set.
 */
class SkipClickListener implements View.OnClickListener {
    final ContactPickerView picker;

    SkipClickListener(ContactPickerView c) {
        picker = c;
    }

    @Override
    public void onClick(View v) {
        if (picker.dismissCallback != null)
            picker.dismissCallback.onInt(0);
    }
}
