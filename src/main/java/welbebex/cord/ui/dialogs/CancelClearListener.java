/*
 * Negative button handler for the clear-channel confirmation; it only dismisses the owning dialog
 * fragment and has no other side effect.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener {
    final ClearChannelDialog clearChannelDialog;

    CancelClearListener(ClearChannelDialog c) {
        clearChannelDialog = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clearChannelDialog.dismiss();
    }
}
