/*
 * Shows a permission prompt whose message depends on an integer account type. OK runs a listener
 * supplied by the caller, and cancel runs PermissionCancelListener. newInstance stores both values
 * in fields through the setters, not in an arguments bundle.
 */
package welbebex.cord.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import welbebex.cord.R;

public class PermissionRequestDialog extends DialogFragment {

    private int accountType;
    private DialogInterface.OnClickListener positiveListener;

    public static PermissionRequestDialog newInstance(DialogInterface.OnClickListener positiveListener, int accountType) {
        PermissionRequestDialog dialog = new PermissionRequestDialog();

        dialog.setAccountType(accountType);
        dialog.setPositiveListener(positiveListener);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int dialogMessageId = R.string.perm_req_facebook_acct;

        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(getActivity());

        // Case 1 picks perm_req_google_acct, cases 2 and 3 keep the perm_req_facebook_acct
        // default, and any other value sets 0. Example: accountType 5 gives 0, so no message is
        // set and null is returned. An instance whose type was never set holds 0 and ends the same
        // way.
        switch (accountType) {
            case 1:
                dialogMessageId = R.string.perm_req_google_acct;
                break;
            case 2:
            case 3:
                break;
            default:
                dialogMessageId = 0;
                break;
        }

        AlertDialog result = null;

        if(dialogMessageId != 0) {
            permissionDialog.setMessage(dialogMessageId).setPositiveButton(R.string.ok, positiveListener)
                    .setNegativeButton(R.string.cancel, new PermissionCancelListener(this));

            result = permissionDialog.create();
        }

        return result;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
