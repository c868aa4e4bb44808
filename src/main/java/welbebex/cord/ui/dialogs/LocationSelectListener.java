/*
 * Item click handler for the location picker: it sends the chosen option's text to the channel
 * controller, then dismisses.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class LocationSelectListener implements DialogInterface.OnClickListener {
    final LocationPickerDialog locationPicker;
    final CharSequence[] options;

    LocationSelectListener(LocationPickerDialog l, CharSequence[] o) {
        locationPicker = l;
        options = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (locationPicker.channelController != null)
            locationPicker.channelController.notifyMessageDeleted(options[which].toString());

        // Dismissal happens even when the controller is null, so a detached click still closes the
        // dialog.
        locationPicker.dismiss();
    }
}
