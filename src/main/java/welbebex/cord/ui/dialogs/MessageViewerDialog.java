package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

/**
 * Shows one message with its action rows, and closes itself when a dial-pad sync starts.
 */
public class MessageViewerDialog extends DialogFragment {

    private SyncMessage message;
    private UserData contact;
    private DialerPadManager dialerPadController;
    /**
     * Created with the fragment, so the same instance is added in onCreateDialog and removed in
     * onDetach.
     */
    private DialerPadListener dialerPadListener = new DialerPadDismissListener(this);

    /**
     * Create a new instance of MessageViewerDialog for the given message and user.
     */
    public static MessageViewerDialog newInstance(SyncMessage message, UserData user) {
        // Message and contact are kept in fields rather than arguments, so both must be set before
        // onCreateDialog binds them; the instance is retained so that a rotation keeps them.
        MessageViewerDialog f = new MessageViewerDialog();
        f.setRetainInstance(true);

        f.setMessage(message);
        f.setContact(user);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        // The listener is registered each time the dialog is created; onDetach removes it.
        dialerPadController.addListener(dialerPadListener);

        // A viewer restored after its process was gone has lost its message, so it closes.
        if (message == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }

        MessageActionsLayout actionsLayout = new MessageActionsLayout(getActivity());
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog messageDialog;

        actionsLayout.bind(this.message, this.contact);
        messageDialog = builder.setView(actionsLayout)
                .setCancelable(true)
                .create();
        // Touching outside cancels the dialog, matching setCancelable(true).
        messageDialog.setCanceledOnTouchOutside(true);


        CordApplication.trackEvent("Activity", "Single Message Viewed");
        return messageDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Kept across a rotation: the old dialog's dismissal must not close the retained viewer.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Assumes onCreateDialog ran first, since dialerPadController is only assigned there.
        dialerPadController.removeListener(dialerPadListener);
        dialerPadController = null;
    }

    public void setContact(UserData contact) {
        this.contact = contact;
    }

    public void setMessage(SyncMessage message) {
        this.message = message;
    }
}
