/*
 * Handles the remove-contact button in BlockRemoveDialog's view. It calls notifyPinChanged with
 * the contact id and false, skips that call when the controller was cleared on detach, and then
 * dismisses.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class BlockRemoveContactListener implements View.OnClickListener {
    final BlockRemoveDialog dialog;
    final String contactId;

    BlockRemoveContactListener(BlockRemoveDialog dialog, String contactId) {
        this.dialog = dialog;
        this.contactId = contactId;
    }

    @Override
    public void onClick(View view) {
        if(dialog.contactsController != null) {
            dialog.contactsController.notifyPinChanged(contactId, false);
        }
        dialog.dismiss();
    }
}
