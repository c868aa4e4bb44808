/*
 * Shows a one-button notice that an archive was requested, and its OK button only dismisses the
 * dialog through ArchiveRequestedOkListener. The dialer-pad controller is fetched from
 * CordApplication.getController by a string key when the fragment attaches and is set to null on
 * detach, so it holds a value only while the fragment is attached to an activity.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;

public class ArchiveRequestedDialog extends DialogFragment {

    private DialerPadManager dialerPadController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Archive Requested!")
                .setMessage("You will receive an email soon to download your favorites")
                .setPositiveButton(R.string.ok, new ArchiveRequestedOkListener(this)).create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast assumes the object stored under this key is a DialerPadManager.
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dialerPadController = null;
    }
}
