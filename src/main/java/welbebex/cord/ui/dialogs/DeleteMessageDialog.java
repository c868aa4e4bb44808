/*
 * Builds a delete confirmation for one message from the display_name, message_id, id and outgoing
 * arguments. Both variants attach the same DeleteMessageConfirmListener and
 * DeleteMessageCancelListener, and only the title differs. The listeners read dialerPadController,
 * which is set on attach and cleared on detach.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;

public class DeleteMessageDialog extends DialogFragment {

    DialerPadManager dialerPadController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        if(args != null) {
            String displayName = args.getString("display_name");
            String messageId = args.getString("message_id");
            String id = args.getString("id");
            // getBoolean returns false for a missing key, so a bundle without "outgoing" is
            // treated as incoming and routed to notifySearchChanged.
            boolean isOutgoing = args.getBoolean("outgoing");
            // Without a display name the dialog is built with a generic title; messageId and id are
            // not checked.
            if(!TextUtils.isEmpty(displayName)) {
                // The delete_message_from_user string resource supplies the format, and the
                // display name is substituted into its placeholder.
                return new AlertDialog.Builder(getActivity())
                        .setTitle(String.format(getString(R.string.delete_message_from_user), displayName))
                        .setPositiveButton(R.string.delete, new DeleteMessageConfirmListener(this, isOutgoing, messageId, id))
                        .setNegativeButton(R.string.cancel, new DeleteMessageCancelListener(this)).create();
             }
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.delete)
                    .setPositiveButton(R.string.delete, new DeleteMessageConfirmListener(this, isOutgoing, messageId, id))
                    .setNegativeButton(R.string.cancel, new DeleteMessageCancelListener(this)).create();
        }

        // Reached only when there is no arguments bundle.
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dialerPadController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }
}
