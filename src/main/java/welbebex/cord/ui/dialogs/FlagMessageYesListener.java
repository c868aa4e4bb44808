/*
 * On yes, passes the channel and message ids captured at build time to sendInvite. The null check
 * covers a fragment that has already detached, after onDetach has cleared the controller.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class FlagMessageYesListener implements DialogInterface.OnClickListener {
    final FlagMessageDialog dialog;
    final String channelId;
    final String messageId;

    FlagMessageYesListener(FlagMessageDialog dialog, String channelId, String messageId) {
        this.dialog = dialog;
        this.channelId = channelId;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.channelDataController != null) {
            dialog.channelDataController.sendInvite(channelId, messageId);
        }
    }
}
