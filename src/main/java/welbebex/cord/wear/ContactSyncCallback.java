/*
 * Runs when a notification's audio has downloaded, and starts playing it unless a playback is
 * already in progress. The manager's sending flag is the guard: it is set here and cleared by
 * SendCompleteListener or SyncFailureCallback. A download that arrives while the flag is set is
 * dropped.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;

class ContactSyncCallback extends ResultListener {
    final NotificationPlaybackListener playbackListener;
    final String contactId;
    final String messageGuid;
    final String messageId;

    ContactSyncCallback(NotificationPlaybackListener playbackListener,
                        String contactId, String messageGuid, String messageId) {
        this.playbackListener = playbackListener;
        this.contactId = contactId;
        this.messageGuid = messageGuid;
        this.messageId = messageId;
    }

    @Override
    public void onString(String filePath) {
        if (!playbackListener.wearManager.sending) {
            playbackListener.wearManager.sending = true;

            ContactSyncTask task = new ContactSyncTask(this, filePath);
            playbackListener.wearManager.messageSource.playWithCallback(task);
        }
    }
}
