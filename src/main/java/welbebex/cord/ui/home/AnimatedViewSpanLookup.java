package welbebex.cord.ui.home;

import welbebex.cord.ui.ViewDimens;

class AnimatedViewSpanLookup extends android.support.v7.widget.v {
    final AnimatedView animatedView;
    AnimatedViewSpanLookup(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public int a(int position) {
        // The first and last positions take every column; all others take one.
        return position == 0 || position == animatedView.channelAdapter.a() - 1 ? ViewDimens.getDialerColumnCount() : 1;
    }
}
