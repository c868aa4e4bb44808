/*
 * Queued form of addChannel, run by the load task after it swaps in new items: finds the entry
 * equal to the message, adds the message to its thread's entries and messages when absent, copies
 * the subject and redraws that row. A null message or one with no equal entry changes nothing.
 */
package welbebex.cord.channels;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;

class ChannelAddAction extends ResultListener {
    final ChannelAdapter2 adapter;
    final SyncMessage channel;

    ChannelAddAction(ChannelAdapter2 a, SyncMessage n) {
        super();
        adapter = a;
        channel = n;
    }

    @Override
    public void onComplete() {
        if (channel == null) {
            return;
        }
        int pos = adapter.items.indexOf(channel);
        if (pos != -1) {
            SyncMessage p = adapter.items.get(pos);
            if (!p.getThread().getEntries().contains(channel)) {
                p.getThread().getEntries().add(channel);
            }
            if (!p.getThread().hasMessage(channel)) {
                p.getThread().addMessage(channel);
            }
            p.setSubject(channel.getSubject());
            adapter.notifyItemChanged(pos);
        }
    }
}
