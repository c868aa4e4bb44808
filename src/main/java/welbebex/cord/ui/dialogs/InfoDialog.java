/*
 * Builds the private account explanation as an AlertDialog inside a DialogFragment, so the dialog
 * is rebuilt through onCreateDialog after a configuration change. The title comes from resources,
 * while the message is a fixed English string.
 */
package welbebex.cord.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.R;

/**
 * Explains what a private account means; shown from the info button of the private account row.
 * The OK button only dismisses.
 */
public class InfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_private_account)
                .setMessage("With a private account, people have to send you a friend request, and you talk once you accept it.")
                .setPositiveButton(R.string.ok, new DismissInfoClickListener(this)).create();
    }
}
