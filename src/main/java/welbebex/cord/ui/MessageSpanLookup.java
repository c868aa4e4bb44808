/*
 * Gives the first and last adapter positions the full row and every other item one column; with 4
 * columns and 10 items, positions 0 and 9 span 4.
 */
package welbebex.cord.ui;

final class MessageSpanLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final MessageStripView outer;

    MessageSpanLookup(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public int getSpanSize(int position) {
        if (position == 0 || position == outer.adapter.getItemCount() - 1) {
            return ViewDimens.getDialerColumnCount();
        }

        return 1;
    }
}
