/*
 * Asks the user to confirm an email address taken from the "email" argument. OK passes that
 * address to ConfirmEmailOkListener, which calls requestLookup. No goes to ConfirmEmailNoListener,
 * which calls notifyAdapterRefreshed. Both listeners use the dialer-pad controller, which is set
 * on attach and cleared on detach.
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

public class ConfirmEmailDialog extends DialogFragment {
    DialerPadManager dialerPadController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog confirmEmailDialog = null;
        Bundle args = getArguments();

        if(args != null) {
            String email = args.getString("email");
            confirmEmailDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm Email")
                    .setMessage(String.format("We will email a link to %s where you can download your messages. Is this email correct?", email))
                    .setNegativeButton(R.string.no, new ConfirmEmailNoListener(this))
                    .setPositiveButton(R.string.ok, new ConfirmEmailOkListener(this, email)).create();
        }

        return confirmEmailDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dialerPadController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }
}
