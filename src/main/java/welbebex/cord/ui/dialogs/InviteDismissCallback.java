/*
 * Dismiss callback for the picker: it closes the invite dialog, then reports the picker's count
 * (selected contacts, or 0 when skipped) with the dialog's result code.
 */
package welbebex.cord.ui.dialogs;

import welbebex.cord.callback2.ResultListener;

class InviteDismissCallback extends ResultListener {
    final InviteContactsDialog inviteDialog;

    InviteDismissCallback(InviteContactsDialog i) {
        inviteDialog = i;
    }

    @Override
    public void onInt(int result) {
        inviteDialog.dismiss();
        if (inviteDialog.listener != null)
            inviteDialog.listener.onResult(inviteDialog.resultCode, result);
    }
}
