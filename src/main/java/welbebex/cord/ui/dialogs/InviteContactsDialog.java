/*
 * Hosts a ContactPickerView in an alert dialog and turns its outcomes into InviteListener calls
 * tagged with the caller's result code. Confirming reports the selected count, skipping reports 0,
 * inviting reports 0 and then onFinished, and cancelling reports 0. Each path skips the listener
 * when none was set. The contacts and result code live in fields set by newInstance, not in the
 * fragment arguments.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

public class InviteContactsDialog extends DialogFragment {
    private ArrayList<ArrayList<UserData>> eligibleContacts;
    InviteListener listener;
    /**
     * Passed back unchanged as the first argument of every onResult call.
     */
    int resultCode;

    public static InviteContactsDialog newInstance(ArrayList<ArrayList<UserData>> contacts,
                                                   int result) {
        InviteContactsDialog inviteContactsDialog = new InviteContactsDialog();
        inviteContactsDialog.setResultCode(result);
        inviteContactsDialog.setEligibleContacts(contacts);
        return inviteContactsDialog;
    }

    public void setEligibleContacts(ArrayList<ArrayList<UserData>> contacts) {
        eligibleContacts = contacts;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ContactPickerView contactView = new ContactPickerView(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // The picker chooses its matched or no-friends state from these contacts, and null gives
        // the no-friends state.
        contactView.setEligibleContacts(eligibleContacts);
        contactView.setDismissCallback(new InviteDismissCallback(this));
        contactView.setInviteCallback(new InviteDoneCallback(this));

        AlertDialog alertDialog = builder
                .setView(contactView)
                .setCancelable(true)
                .create();
        // Touching outside the dialog cancels it, which routes to onCancel and reports 0.
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Like the callbacks, this checks for null, so a cancel without a listener reports nothing.
        if (listener != null) {
            listener.onResult(resultCode, 0);
        }
    }

    public void setListener(InviteListener l) {
        listener = l;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void setResultCode(int result) {
        resultCode = result;
    }
}
