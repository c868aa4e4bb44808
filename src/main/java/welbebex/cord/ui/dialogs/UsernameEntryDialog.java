/*
 * Shows the text entry layout with the current user's key as hint and opens the keyboard once its
 * posted task runs. On confirm it sends the trimmed text to the current user controller.
 * onCreateDialog reads the controller for the hint, so it relies on onAttach having run first,
 * which the fragment lifecycle ensures. The controller is cleared on detach, while the keyboard
 * helpers call getActivity and need the fragment attached.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;

/**
 * Dialog for entering a unique username of the current user
 * <p>Hint text is set to the current user's key</p>
 */
public class UsernameEntryDialog extends DialogFragment {
    /**
     * Set on attach and cleared on detach; onCreateDialog needs it set to read the user key.
     */
    CurrentUserController userController;
    /**
     * Assigned in onCreateDialog, then read by the keyboard helpers and by
     * UsernameConfirmListener.
     */
    EditText entryField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // This is the layout TextEntryDialog uses, so it supplies the entry and text_confirm ids
        // looked up below.
        View infoView = inflater.inflate(R.layout.dialog_text_entry, null);
        builder.setView(infoView);
        Dialog dialog = builder.create();

        // get a reference to the edit text entry field
        entryField = (EditText) infoView.findViewById(R.id.entry);

        // Set the current user key to the hint text
        entryField.setHint(userController.getCurrentUser().getUserKey());
        ((Button) infoView.findViewById(R.id.text_confirm)).setOnClickListener(new UsernameConfirmListener(this, dialog));

        // Posting delays the keyboard request until the view's queue runs the task, instead of
        // asking during dialog creation.
        infoView.post(new ShowUsernameKeyboardTask(this));

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    // Close input keyboard after receiving text entry
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(entryField.getWindowToken(), 0);
    }

    // Show input keyboard
    final void showKeyboard() {
        // Focus is requested first so showSoftInput targets this field, and SHOW_IMPLICIT marks
        // the request as not explicitly asked for by the user.
        entryField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(entryField, InputMethodManager.SHOW_IMPLICIT);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment lifecycle calls this before onCreateDialog, so the hint lookup finds the
        // controller.
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, UsernameConfirmListener skips the controller call but still closes the
        // dialog.
        userController = null;
    }
}
