/*
 * When triggered, reports the notification's message as played, using the contact id and guid from
 * the originating ContactSyncCallback.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.TimestampHolder;

class ContactSyncStep extends TimestampHolder {
    final ContactSyncTask task;

    ContactSyncStep(ContactSyncTask task) {
        this.task = task;
    }

    @Override
    public void onChanged() {
        task.parent.playbackListener.wearManager.contactsStore.notifyMessagePlayed(
                task.parent.contactId, task.parent.messageGuid);
    }
}
