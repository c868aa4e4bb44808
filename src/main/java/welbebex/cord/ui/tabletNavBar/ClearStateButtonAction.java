/*
 * Circle button whose click runs the nav bar's onLayoutEnd hook; in NavBarViewImpl that asks the
 * dialer pad manager to notifyUpdate.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class ClearStateButtonAction extends CircleToggleButton {
    final TabletNavBarView outer;

    ClearStateButtonAction(TabletNavBarView outer, Context context, boolean tabletMode, boolean trans, int duration, int alpha) {
        super(context, tabletMode, trans, duration, alpha);
        this.outer = outer;
    }

    @Override
    public void onClick() {
        outer.onLayoutEnd();
    }
}
