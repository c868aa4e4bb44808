/*
 * Yes/no dialog whose yes button asks the current user controller to reset user data and whose no
 * button only dismisses.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;

/**
 * Confirmation dialog for changing a user's unique username
 *
 * @see welbebex.cord.account.CurrentUserController
 */
public class UniqueUsernameDialog extends DialogFragment {
    /**
     * Set on attach and cleared on detach; ConfirmUsernameListener checks it for null before use.
     */
    CurrentUserController userController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons also close the dialog, as AlertDialog does for its standard buttons.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.label_change_unique_username))
                .setPositiveButton(R.string.yes, new ConfirmUsernameListener(this))
                .setNegativeButton(R.string.no, new DismissClickListener(this))
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        userController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs before onCreateDialog, so the controller is in place by the time either button
        // can be pressed.
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
    }
}
