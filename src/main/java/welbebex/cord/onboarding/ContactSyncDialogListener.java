/*
 * Relays the invite dialog's callbacks to the onboarding fragment, reached through the
 * contact-sync listener: each result updates the progress counts, and finishing opens the
 * share-invite flow.
 */
package welbebex.cord.onboarding;

import welbebex.cord.ui.dialogs.InviteListener;

class ContactSyncDialogListener extends InviteListener {
    final ContactSyncListener syncListener;

    ContactSyncDialogListener(ContactSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void onResult(int totalNumberOfContacts, int numberOfInvitedFriends) {
        syncListener.fragment.updateProgress(totalNumberOfContacts, numberOfInvitedFriends);
    }

    @Override
    public void onFinished() {
        syncListener.fragment.shareInvite();
    }
}
