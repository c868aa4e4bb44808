/*
 * Once playback reports a change, starts recording with a two-step list, then deletes the message
 * remotely by its id. The value stored as contactId is the downloaded file path passed from
 * ContactSyncCallback, and it goes to startRecording.
 */
package welbebex.cord.wear;

import java.util.ArrayList;

import welbebex.cord.callback2.TimestampHolder;

class ContactSyncTask extends TimestampHolder {

    final ContactSyncCallback parent;
    final String contactId;

    ContactSyncTask(ContactSyncCallback parent, String contactId) {
        this.parent = parent;
        this.contactId = contactId;
    }

    @Override
    public void onChanged() {
        ArrayList<TimestampHolder> steps = new ArrayList<>();
        steps.add(new ContactSyncStep(this));
        steps.add(new ContactSyncNoopStep(this));

        parent.playbackListener.wearManager.messageSource.startRecording(steps, contactId);
        parent.playbackListener.wearManager.messageSender.deleteMessageRemote(parent.messageId);
    }
}
