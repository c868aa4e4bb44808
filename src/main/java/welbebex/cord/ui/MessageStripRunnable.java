/*
 * Posted by MessageStripListener so the message reaches the view's adapter on the view's thread
 * rather than inside the listener callback.
 */
package welbebex.cord.ui;

final class MessageStripRunnable implements Runnable {
    final MessageStripListener listener;

    final welbebex.cord.messaging.SyncMessage message;

    MessageStripRunnable(MessageStripListener owner, welbebex.cord.messaging.SyncMessage item) {
        listener = owner;
        message = item;
    }

    @Override
    public void run() {
        listener.outer.adapter.addChannel(message);
    }
}
