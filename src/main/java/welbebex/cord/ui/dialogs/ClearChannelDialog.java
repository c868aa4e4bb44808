/*
 * Shows a yes/no confirmation built from the fragment arguments "target_id" and "username". Yes
 * hands the id to the contacts controller, and no dismisses. The controller is looked up on attach
 * and cleared on detach, so the button listeners check it for null.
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

public class ClearChannelDialog extends DialogFragment {
    ContactsManager contactsController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle fragmentArgs = getArguments();

        if (fragmentArgs != null) {
            String targetUserId = fragmentArgs.getString("target_id");
            String targetUsername = fragmentArgs.getString("username");

            // The username fills the placeholder of the dialog_clear_channel format string, and
            // the id goes only to the confirm listener.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(String.format(getResources().getString(R.string.dialog_clear_channel), targetUsername))
                    .setPositiveButton(R.string.yes, new ClearChannelConfirmListener(this, targetUserId))
                    .setNegativeButton(R.string.no, new CancelClearListener(this))
                    .create();
        }

        // With no arguments bundle, null is returned and no dialog is built.
        return null;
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
