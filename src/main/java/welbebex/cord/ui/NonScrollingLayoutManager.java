/*
 * Grid layout manager for the dialer list that always reports support for predictive item
 * animations, so RecyclerView can run them.
 */
package welbebex.cord.ui;

import android.content.Context;

class NonScrollingLayoutManager extends android.support.v7.widget.GridLayoutManager {
    final DialerLayout dialerLayout;

    NonScrollingLayoutManager(DialerLayout dialerLayout, Context context, int i) {
        super(context, i);
        this.dialerLayout = dialerLayout;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
