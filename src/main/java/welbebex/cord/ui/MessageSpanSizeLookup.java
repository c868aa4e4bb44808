/*
 * Gives the first and last adapter positions the full row of dialer columns and every other
 * position a single span. For example, with ten items, positions 0 and 9 fill whole rows.
 */
package welbebex.cord.ui;

class MessageSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final DialerLayout dialerLayout;

    MessageSpanSizeLookup(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public int getSpanSize(int i) {
        if (i == 0 || i == dialerLayout.adapter.getItemCount() - 1) {
            return ViewDimens.getDialerColumnCount();
        } else {
            return 1;
        }
    }
}
