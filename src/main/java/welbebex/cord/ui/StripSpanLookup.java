/*
 * Gives full-width rows to the first and last adapter positions and one column to every other
 * item; with an empty adapter the last-position test compares against -1 and never matches.
 */
package welbebex.cord.ui;

final class StripSpanLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final ChannelStripView outer;

    StripSpanLookup(ChannelStripView owner) {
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
