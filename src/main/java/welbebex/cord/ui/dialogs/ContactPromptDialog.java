/*
 * Builds the suggestion thank-you as a plain AlertDialog whose message is a fixed string rather
 * than a resource. The fragment hands itself to the OK listener so that the listener can dismiss
 * it.
 */
package welbebex.cord.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.R;

/**
 * Thanks the user once a channel suggestion has been sent; the OK button only dismisses.
 */
public class ContactPromptDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_suggest_a_channel)
                .setMessage("Thanks for your suggestion!")
                .setPositiveButton(R.string.ok, new ContactPromptDismissClickListener(this)).create();
    }
}
