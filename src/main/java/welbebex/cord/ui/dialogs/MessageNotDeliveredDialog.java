/*
 * Reports a failed delivery and offers two actions on the messages controller. TryAgainListener
 * calls processQueue, and GiveUpListener calls dropFirstMessage and then dismisses. The controller
 * is looked up on attach and cleared on detach, and both listeners check it for null.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.messaging.WearMessageSender;

public class MessageNotDeliveredDialog extends DialogFragment {

    WearMessageSender messagesController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.err_message_not_delivered)
                .setPositiveButton(R.string.try_again, new TryAgainListener(this))
                .setNegativeButton(R.string.give_up, new GiveUpListener(this));

        return builder.create();
    }


    @Override
    public void onDetach() {
        super.onDetach();

        messagesController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast assumes the object stored under messagesController is a WearMessageSender.
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");
    }
}
