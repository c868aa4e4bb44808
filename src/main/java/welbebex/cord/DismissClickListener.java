/*
 * Click handler that tells the activity host the invite was closed, and does nothing when no host
 * is attached.
 */
package welbebex.cord;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    DismissClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activityHost != null) {
            fragment.activityHost.onInviteClosed();
        }
    }
}
