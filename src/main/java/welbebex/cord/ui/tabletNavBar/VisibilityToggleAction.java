/*
 * Circle button whose toggle reveals or collapses the nav bar, but only when isTransitionEnabled
 * agrees; in NavBarViewImpl that check is false while interactions are locked and also refreshes
 * the tooltip.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class VisibilityToggleAction extends CircleToggleButton {
    final TabletNavBarView outer;

    VisibilityToggleAction(TabletNavBarView outer, Context context, boolean tabletMode, boolean trans, int duration, int alpha) {
        super(context, tabletMode, trans, duration, alpha);
        this.outer = outer;
    }

    @Override
    public void onToggleChanged(boolean toggled) {
        if (outer.isTransitionEnabled()) {
            if (toggled) {
                outer.reveal();
            } else {
                outer.collapse();
            }
        }
    }
}
