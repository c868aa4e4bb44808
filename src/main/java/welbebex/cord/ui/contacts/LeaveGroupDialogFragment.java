/*
 * Confirmation dialog for leaving a group, built from an "id" string argument. Its buttons hand
 * off to LeaveGroupClickListener and CancelClickListener. The contacts manager is looked up from
 * the application in onAttach and cleared in onDetach, so it is only usable between those two
 * calls.
 */
package welbebex.cord.ui.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactsManager;

public class LeaveGroupDialogFragment extends DialogFragment {

    /**
     * Package-private so LeaveGroupClickListener can read it; it is null before onAttach and after
     * onDetach.
     */
    ContactsManager contactsController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            String id = args.getString("id");

            if (!TextUtils.isEmpty(id)) {
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity())
                        .setPositiveButton(R.string.instr_leave_group, new LeaveGroupClickListener(this, id))
                        .setNegativeButton(R.string.cancel, new CancelClickListener(this));

                return build.create();
            }
        }

        // Reached when the arguments are missing or the id is null or empty; no dialog is built in
        // that case.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        contactsController = (ContactsManager) CordApplication.getController("contactsController");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        contactsController = null;
    }
}
