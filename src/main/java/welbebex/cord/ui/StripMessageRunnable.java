/*
 * Posted by ChannelStripListener so the updated message is added to the strip's adapter on the
 * view's thread, not inside the listener callback.
 */
package welbebex.cord.ui;

final class StripMessageRunnable implements Runnable {
    final ChannelStripListener listener;

    final welbebex.cord.messaging.SyncMessage message;

    StripMessageRunnable(ChannelStripListener owner, welbebex.cord.messaging.SyncMessage item) {
        listener = owner;
        message = item;
    }

    @Override
    public void run() {
        listener.outer.adapter.addChannel(message);
    }
};
