/*
 * Grid layout manager for MessageStripView that turns on predictive item animations, so the item
 * animator can animate adds and removes.
 */
package welbebex.cord.ui;

import android.content.Context;

final class MessageLayoutManager extends android.support.v7.widget.GridLayoutManager {
    final MessageStripView outer;

    MessageLayoutManager(MessageStripView owner, Context context, int spanCount) {
        super(context, spanCount);
        outer = owner;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
