/*
 * Opens the contact-sync panel on click, unless it is already on screen or sliding in. It sets
 * contact source 2 and records a screen view; SyncDoneCallback runs after the slide-in.
 */
package welbebex.cord;

import android.view.View;

class SyncClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    SyncClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.contactSyncView.isOnscreen() && !fragment.contactSyncView.isSlidingIn()) {
            fragment.contactSyncView.setContactSource(2);
            fragment.contactSyncView.slideIn(new SyncDoneCallback(this));
            fragment.trackScreenView("Google Sync");
        }
    }
}
