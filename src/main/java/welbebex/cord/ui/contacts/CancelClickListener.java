/*
 * Negative-button handler for the leave-group dialog: it only dismisses the fragment and never
 * reaches the contacts manager.
 */
package welbebex.cord.ui.contacts;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final LeaveGroupDialogFragment fragment;

    CancelClickListener(LeaveGroupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
