/*
 * Positive button handler for the clear-channel confirmation: it passes the target id, captured at
 * construction, to the dialog's contacts controller to fetch that profile.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class ClearChannelConfirmListener implements DialogInterface.OnClickListener {
    final ClearChannelDialog clearChannelDialog;
    final String targetId;

    ClearChannelConfirmListener(ClearChannelDialog c, String tId) {
        clearChannelDialog = c;
        targetId = tId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The controller is null while the fragment is detached, so a click then does nothing.
        if (clearChannelDialog.contactsController != null)
            clearChannelDialog.contactsController.fetchTargetProfile(targetId);
    }
}
