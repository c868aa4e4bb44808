/*
 * Dismisses BlockRemoveDialog when the cancel button inside its custom view is clicked.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class BlockRemoveCancelListener implements View.OnClickListener {
    final BlockRemoveDialog dialog;

    BlockRemoveCancelListener(BlockRemoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
