/*
 * Asks whether to flag one message. It carries channel_id and message_id from its arguments into
 * FlagMessageYesListener, which calls sendInvite on the channel controller, while No only
 * dismisses. The controller is set on attach and cleared on detach, and the yes listener skips its
 * call when the controller is null.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.ChannelManager;

public class FlagMessageDialog extends DialogFragment {

    ChannelManager channelDataController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog flagDialog = null;

        // Without arguments no dialog is built and null is returned. Missing keys pass null ids to
        // the listener.
        if(args != null) {
            String channelId = args.getString("channel_id");
            String messageId = args.getString("message_id");
            flagDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.pop_up_flag)
                    .setPositiveButton(R.string.yes, new FlagMessageYesListener(this, channelId, messageId))
                    .setNegativeButton(R.string.no, new FlagMessageNoListener(this)).create();
        }

        return flagDialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        channelDataController = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
    }
}
