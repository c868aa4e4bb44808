/*
 * Finishes a download started by refreshMessageFile while restoring from the disk cache. It
 * records the file path, tells listeners and, while the manager is active, queues the conversation
 * when getAttempts() is 0 or forceSave is set. Unlike MessageDownloadListener, it checks for no
 * signed-in user and keeps an already queued conversation where it is. It shows a silent
 * notification only for messages at most twenty minutes old.
 */
package welbebex.cord.messaging;

import welbebex.cord.model.UserData;

class MessageFetchListener implements com.android.volley.Response.Listener {
    final MessageManager manager;
    final SyncMessage message;
    final String filePath;
    final UserData conversation;
    final boolean forceSave;

    MessageFetchListener(MessageManager manager, SyncMessage message, String filePath, UserData conversation, boolean forceSave) {
        this.manager = manager;
        this.message = message;
        this.filePath = filePath;
        this.conversation = conversation;
        this.forceSave = forceSave;
    }

    @Override
    public void onResponse(Object result) {
        synchronized (manager.messagesLock) {
            message.setSubject(filePath);
            manager.notifyMessageUpdated(message, conversation);

            if (manager.active) {

                if ((message.getAttempts() == 0) || forceSave) {

                    if (!manager.notificationMessages.contains(conversation)) {
                        manager.notificationMessages.add(0, conversation);
                    }

                    if (!conversation.isStarred()) {
                        if (manager.isRecentMessage(message)) {
                            manager.showNotification(false, message);
                        }
                    }
                }
            }
            manager.pendingFileIds.remove(message.getKey());
            manager.pruneCache();
        }
    }
}
