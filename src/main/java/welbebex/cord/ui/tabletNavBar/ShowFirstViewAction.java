/*
 * Circle button that resets the menu toggle, then reports the clock button through onChildShown;
 * NavBarViewImpl turns that into notifyLoadStarted unless interactions are locked.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;
import android.view.View;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class ShowFirstViewAction extends CircleToggleButton {
    final TabletNavBarView outer;

    ShowFirstViewAction(TabletNavBarView outer, Context context, boolean tabletMode, boolean trans, int duration, int alpha) {
        super(context, tabletMode, trans, duration, alpha);
        this.outer = outer;
    }

    @Override
    public void onClick() {
        outer.resetMenuToggle();
        outer.onChildShown((View) outer.clockButton);
    }
}
