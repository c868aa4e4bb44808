/*
 * Finishes a message file download started by ensureMessageFile. It records the file path as the
 * message subject, tells listeners, and may queue the conversation for the notification. Queuing
 * needs a signed-in user, a preview that differs from that user's cord key, an active manager and
 * getAttempts() of 0. Sound plays only for messages at most twenty minutes old.
 */
package welbebex.cord.messaging;

import welbebex.cord.model.UserData;

class MessageDownloadListener implements com.android.volley.Response.Listener {
    final MessageManager manager;
    final SyncMessage message;
    final String filePath;
    final UserData conversation;

    MessageDownloadListener(MessageManager manager, SyncMessage message, String filePath, UserData conversation) {
        this.manager = manager;
        this.message = message;
        this.filePath = filePath;
        this.conversation = conversation;
    }

    @Override
    public void onResponse(Object result) {
        synchronized (manager.messagesLock) {
            message.setSubject(filePath);
            manager.notifyMessageUpdated(message, conversation);

            if (manager.session.hasCurrentUser() && !message.getPreview().equals(manager.session.getCurrentUser().getCordKey()) && manager.active) {

                if (message.getAttempts() == 0) {

                    // An equal conversation already queued is replaced at its own position.
                    // Otherwise the conversation goes to index 0, which showNotification reads.
                    if (manager.notificationMessages.contains(conversation)) {
                        int index = manager.notificationMessages.indexOf(conversation);
                        manager.notificationMessages.set(index, conversation);
                    } else {
                        manager.notificationMessages.add(0, conversation);
                    }

                    if (!conversation.isStarred()) {
                        manager.showNotification(manager.isRecentMessage(message), message);
                    }

                }
            }
            manager.pendingFileIds.remove(message.getKey());
            manager.pruneCache();
        }
    }
}
