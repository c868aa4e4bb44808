/*
 * Invite callback for the picker: it closes the invite dialog, then reports result 0 and calls
 * onFinished, both only when a listener is set.
 */
package welbebex.cord.ui.dialogs;

import welbebex.cord.callback2.ResultListener;

class InviteDoneCallback extends ResultListener {
    final InviteContactsDialog inviteDialog;

    InviteDoneCallback(InviteContactsDialog i) {
        inviteDialog = i;
    }

    @Override
    public void onComplete() {
        inviteDialog.dismiss();
        if (inviteDialog.listener != null) {
            inviteDialog.listener.onResult(inviteDialog.resultCode, 0);
            inviteDialog.listener.onFinished();
        }
    }
}
