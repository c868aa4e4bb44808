/*
 * Grid layout manager for ChannelStripView that turns on predictive item animations, so the item
 * animator can animate adds and removes.
 */
package welbebex.cord.ui;

import android.content.Context;

final class StripLayoutManager extends android.support.v7.widget.GridLayoutManager {
    final ChannelStripView outer;

    StripLayoutManager(ChannelStripView owner, Context context, int spanCount) {
        super(context, spanCount);
        outer = owner;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
