/*
 * Collects an email address in a custom text-entry layout that has its own confirm and cancel
 * buttons, and raises the soft keyboard once the view is attached. EmailConfirmClickListener and
 * EmailCancelClickListener read emailField and dialerPadController from this fragment and call
 * hideKeyboard before dismissing. ShowKeyboardRunnable calls showKeyboard. Both controllers are
 * fetched on attach and cleared on detach.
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
import welbebex.cord.dialerPad.DialerPadManager;

public class EmailEntryDialog extends DialogFragment {
    DialerPadManager dialerPadController;
    CurrentUserController currentUserController;
    EditText emailField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_text_entry_with_cancel, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        emailField = (EditText) dialogView.findViewById(R.id.entry);

        emailField.setHint("Your Email");

        // These buttons sit in the custom view, not the AlertDialog button bar, so clicks never
        // close the dialog on their own. Each listener dismisses explicitly.
        Button confirmButton = (Button) dialogView.findViewById(R.id.text_confirm);
        confirmButton.setOnClickListener(new EmailConfirmClickListener(this));

        Button cancelButton = (Button) dialogView.findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(new EmailCancelClickListener(this));

        // Posting defers showKeyboard until the view's message queue runs, after onCreateDialog
        // has returned. By then the focus request and showSoftInput target a view that is in the
        // dialog window.
        dialogView.post(new ShowKeyboardRunnable(this));

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void hideKeyboard() {
        // Uses emailField's window token, so it must run while the dialog window still exists.
        // Both listeners call it before dismiss for that reason.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
    }

    final void showKeyboard() {
        emailField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, so the system may decline to show the
        // keyboard.
        imm.showSoftInput(emailField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dialerPadController = null;
        currentUserController = null;
    }
}
