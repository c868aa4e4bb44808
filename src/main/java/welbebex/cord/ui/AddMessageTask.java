/*
 * Runnable that the conversation view runs on its own thread to hand one synced message to that
 * view's message adapter through addChannel.
 */
package welbebex.cord.ui;

import welbebex.cord.messaging.SyncMessage;

class AddMessageTask implements Runnable {

    private final ConversationEventListener listener;

    private final SyncMessage message;

    AddMessageTask(ConversationEventListener l, SyncMessage m) {
        listener = l;
        message = m;
    }

    @Override
    public void run() {
        listener.conversation.messageAdapter.addChannel(message);
    }
}
