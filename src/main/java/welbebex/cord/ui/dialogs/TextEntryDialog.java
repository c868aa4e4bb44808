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

import welbebex.cord.R;

/**
 * Dialog that contains an EditText where you can enter
 * arbitrary text.
 * <p/>
 * The caller must begin listen for the text entered by
 * implementing TextEntryListener on the target activity
 * </p>
 *
 * @see welbebex.cord.ui.dialogs.TextEntryListener
 */
public class TextEntryDialog extends DialogFragment {
    TextEntryListener listener;
    EditText entryField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View infoView = inflater.inflate(R.layout.dialog_text_entry, null);
        builder.setView(infoView);
        final Dialog dialog = builder.create();

        // get a reference to the edit text entry field
        entryField = (EditText) infoView.findViewById(R.id.entry);
        ((Button) infoView.findViewById(R.id.text_confirm)).setOnClickListener(new ConfirmClickListener(this, dialog));

        // Posted so the keyboard request runs after the view is attached to a window; requesting
        // focus and the soft input during creation may have no effect.
        infoView.post(new ShowEntryKeyboardTask(this));

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void hideKeyboard() {
        // Skipped when no listener is attached, which also means the fragment is detached and
        // getActivity() would return null.
        if (listener != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(entryField.getWindowToken(), 0);
        }
    }

    final void showKeyboard() {
        // Only acts while a listener is set, so the posted task does nothing once the fragment has
        // been detached.
        if (listener != null) {
            entryField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(entryField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // during creation check to see if the activity implements
        // the text entry listener
        if (activity instanceof TextEntryListener) {
            listener = (TextEntryListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here stops late clicks or posted tasks from calling back into a
        // detached activity.
        listener = null;
    }
}
