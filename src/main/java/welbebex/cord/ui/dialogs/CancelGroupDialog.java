/*
 * Asks the user to confirm cancelling group creation, with yes and no buttons. The groups
 * controller is looked up inside onCreateDialog rather than on attach, and it is never cleared.
 * CancelGroupYesListener calls notifyStarted on it.
 */
package welbebex.cord.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.groups.UploadManager;

public class CancelGroupDialog extends DialogFragment {

    UploadManager groupsController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        groupsController = (UploadManager) CordApplication.getController("groupsController");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.alert_cancel_creating_group)
                .setPositiveButton(R.string.yes, new CancelGroupYesListener(this))
                .setNegativeButton(R.string.no, new CancelGroupNoListener(this));

        return builder.create();
    }
}
