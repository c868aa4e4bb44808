/*
 * Handles a playback request from the watch. It reads the notification fields back out of the
 * message's DataMap, dismisses the phone notification for that contact, rebuilds a SyncMessage and
 * asks WearMessageSender to download its audio. A successful download continues in
 * ContactSyncCallback, a failure in SyncFailureCallback.
 */
package welbebex.cord.wear;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.DateUtils;

class NotificationPlaybackListener extends WearMessageListener {

    final WearNotificationManager wearManager;

    NotificationPlaybackListener(WearNotificationManager wearManager) {
        this.wearManager = wearManager;
    }

    @Override
    public void onMessageReceived(com.google.android.gms.wearable.MessageEvent message) {
        if (message.getPath().equals("notification_playback")) {
            com.google.android.gms.wearable.DataMap item = com.google.android.gms.wearable.DataMap.fromByteArray(message.getData());
            final String contactId = item.getString("notification_contact_id");

            item.getString("notification_audio_filepath");
            String audioUrl = item.getString("notification_audio_url");
            final String fromId = item.getString("notification_from_id");
            String createdAt = item.getString("notification_created_at");
            final String messageId = item.getString("notification_message_id");
            final String messageGuid = item.getString("notification_message_guid");

            UserData fromUser = new UserData();
            fromUser.setCordKey(contactId);
            wearManager.contactsStore.dismissNotification(fromUser);

            SyncMessage syncMessage = new SyncMessage();
            syncMessage.setKey(audioUrl);
            syncMessage.setFolder(createdAt);
            // createdAt is stored both as the raw string and as the timestamp parsed by DateUtils.
            syncMessage.setTimestamp(DateUtils.parseDate(createdAt));
            syncMessage.setServerId(messageId);
            syncMessage.setPreview(fromId);
            syncMessage.setClientId(messageGuid);

            if (wearManager.userController.getCurrentUser() != null) {
                // The cache path is the current user's key; with nobody logged in it is left
                // unset.
                syncMessage.setCachePath(wearManager.userController.getCurrentUser().getCordKey());
            }

            // The contact id, guid and message id travel with the callback. They are used to mark
            // the message played and to delete it once playback starts.
            ContactSyncCallback callback = new ContactSyncCallback(this,
                    contactId, messageGuid, messageId);
            SyncFailureCallback failureCallback = new SyncFailureCallback(this);

            wearManager.messageSender.downloadMessageAudio(syncMessage, callback, failureCallback);
        }
    }
}
