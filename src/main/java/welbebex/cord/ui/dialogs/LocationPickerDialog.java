/*
 * Offers a two-item list and a cancel button: the worldwide label and the "location" argument.
 * Picking an item passes its text to the channel controller and dismisses. The controller is
 * looked up on attach and cleared on detach.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.ChannelManager;

public class LocationPickerDialog extends DialogFragment {
    ChannelManager channelController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog creation
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String location = null;
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs != null)
            location = fragmentArgs.getString("location");

        // Index 0 is always the worldwide label and index 1 the argument; with no arguments or no
        // "location" key, the second entry is null.
        final CharSequence[] values = {getResources().getString(R.string.label_worldwide), location};

        // Set the selectable items
        builder.setItems(values, new LocationSelectListener(this, values))
                .setNegativeButton(R.string.cancel, new CancelLocationListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        channelController = (ChannelManager) CordApplication.getController("channelDataController");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // LocationSelectListener checks for null because the controller is cleared here.
        channelController = null;
    }
}
