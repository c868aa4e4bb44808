/*
 * Forwards adapter insertions and changes to MessageStripView.onMessageRangeChanged; RecyclerView
 * passes a start position and an item count, not an end position.
 */
package welbebex.cord.ui;

final class MessageDataObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {
    final MessageStripView outer;

    MessageDataObserver(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onItemRangeInserted(int start, int end) {
        outer.onMessageRangeChanged(start, end);
    }

    @Override
    public void onItemRangeChanged(int start, int end) {
        outer.onMessageRangeChanged(start, end);
    }
};
