/*
 * Circle button that resets the menu toggle, then reports the settings button through
 * onChildLaidOut; NavBarViewImpl turns that into notifyCleared unless interactions are locked.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class ShowThirdViewAction extends CircleToggleButton {
    final TabletNavBarView outer;

    ShowThirdViewAction(TabletNavBarView outer, Context context, boolean tabletMode, boolean trans, int duration, int alpha) {
        super(context, tabletMode, trans, duration, alpha);
        this.outer = outer;
    }

    @Override
    public void onClick() {
        outer.resetMenuToggle();
        outer.onChildLaidOut(outer.settingsButton);
    }
}
