/*
 * Cancel button handler for the location picker; it only dismisses the owning dialog fragment and
 * sends nothing to the channel controller.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class CancelLocationListener implements DialogInterface.OnClickListener {
    final LocationPickerDialog locationPicker;

    CancelLocationListener(LocationPickerDialog l) {
        locationPicker = l;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        locationPicker.dismiss();
    }
}
