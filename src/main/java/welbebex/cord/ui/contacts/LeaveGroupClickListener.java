/*
 * Positive-button handler of the leave-group dialog: it passes the group id, captured when the
 * dialog was built, to the contacts manager's notifyStatusChanged.
 */
package welbebex.cord.ui.contacts;

import android.content.DialogInterface;

class LeaveGroupClickListener implements DialogInterface.OnClickListener {
    final LeaveGroupDialogFragment delegate;
    final String id;

    LeaveGroupClickListener(LeaveGroupDialogFragment delegate, String id) {
        this.delegate = delegate;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The manager is null once the fragment is detached, and then the click does nothing.
        if (delegate.contactsController != null) {
            delegate.contactsController.notifyStatusChanged(id);
        }
    }
}
