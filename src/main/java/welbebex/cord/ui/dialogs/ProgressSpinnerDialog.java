/*
 * Supplies an indeterminate ProgressDialog as the fragment's dialog. It shows no progress value
 * and never closes itself.
 */
package welbebex.cord.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * A spinner shown while a share link is requested; the caller dismisses it when the link or an
 * error arrives.
 */
public class ProgressSpinnerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Indeterminate with the spinner style, so no max or progress value ever needs to be set.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Back can cancel, but a touch outside cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
