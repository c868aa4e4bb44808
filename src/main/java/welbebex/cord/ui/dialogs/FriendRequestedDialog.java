/*
 * Alert dialog whose message is a format string resource filled with the fragment's "username"
 * argument. It has a title and a single OK button, and that button's only action is to dismiss the
 * dialog.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.R;

public class FriendRequestedDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog dialog = null;
        Bundle args = getArguments();
        // Without arguments no builder is made and onCreateDialog returns null.
        if(args != null) {
            String nameOfCordUser = args.getString("username");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.dialog_friend_requested_title))
                    .setMessage(String.format(getResources().getString(R.string.dialog_friend_requested_private_account), nameOfCordUser))
                    .setPositiveButton(R.string.ok, new FriendRequestOkClickListener(this));

            dialog = builder.create();
        }
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
