/*
 * Confirms logout with yes and no buttons: LogoutYesListener calls notifyCallEnded on the
 * dialer-pad controller, and LogoutNoListener dismisses. The controller is fetched on attach and
 * set to null on detach, and the yes listener checks it for null before using it.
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

public class LogoutConfirmDialog extends DialogFragment {

    DialerPadManager dialerPadController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title and both button labels come from the logout_confirm string resources.
        builder.setTitle(R.string.logout_confirm_title)
                .setPositiveButton(R.string.logout_confirm_yes, new LogoutYesListener(this))
                .setNegativeButton(R.string.logout_confirm_no, new LogoutNoListener(this));
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dialerPadController = null;
    }
}
