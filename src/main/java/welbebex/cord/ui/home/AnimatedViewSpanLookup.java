/*
 * Gives the first and last adapter positions a full row of dialer columns and every other position
 * one span. With 3 columns and 10 items, positions 0 and 9 each take all 3.
 */
package welbebex.cord.ui.home;

import welbebex.cord.ui.ViewDimens;

class AnimatedViewSpanLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final AnimatedView animatedView;
    AnimatedViewSpanLookup(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public int getSpanSize(int position) {
        return position == 0 || position == animatedView.channelAdapter.getItemCount() - 1 ? ViewDimens.getDialerColumnCount() : 1;
    }
}
