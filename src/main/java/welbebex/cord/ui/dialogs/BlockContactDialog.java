/*
 * Builds a block confirmation for the contact id passed in the "id" argument. The positive button
 * hands that id to ConfirmActionClickListener, and the negative button dismisses the dialog. The
 * contacts controller is fetched by string key on attach and set to null on detach, so a listener
 * that reads it after detach sees null.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactsManager;

public class BlockContactDialog extends DialogFragment {

    ContactsManager contactsController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog blockDialog = null;
        Bundle args = getArguments();

        // With no arguments bundle no dialog is built and null is returned. An absent id key is
        // passed on as null.
        if(args != null) {
            String id = args.getString("id");
            blockDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.block_alert_message)
                    .setPositiveButton(R.string.block, new ConfirmActionClickListener(this, id))
                    .setNegativeButton(R.string.cancel, new BlockContactCancelListener(this)).create();
        }
        return blockDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        contactsController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        contactsController = (ContactsManager) CordApplication.getController("contactsController");
    }
}
