/*
 * Handles the block-and-remove button in BlockRemoveDialog's custom view. It calls
 * notifyMuteChanged with the contact id and true, skips that call if onDetach has cleared the
 * controller, and then dismisses.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class BlockAndRemoveListener implements View.OnClickListener {
    final BlockRemoveDialog dialog;
    final String contactId;

    BlockAndRemoveListener(BlockRemoveDialog dialog, String contactId) {
        this.dialog = dialog;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View view) {
        if (dialog.contactsController != null) {
            dialog.contactsController.notifyMuteChanged(contactId, true);
        }
        dialog.dismiss();
    }
}
