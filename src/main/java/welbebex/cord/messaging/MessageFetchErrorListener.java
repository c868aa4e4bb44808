package welbebex.cord.messaging;

/**
 * Clears the pending key without telling listeners.
 */
class MessageFetchErrorListener implements com.a.a.w {
    final SyncMessage message;
    final MessageManager manager;

    MessageFetchErrorListener(MessageManager manager, SyncMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void a(com.a.a.ac volleyError) {
        synchronized (manager.messagesLock) {
            manager.pendingFileIds.remove(message.getKey());
            manager.pruneCache();
        }
    }
}
