/*
 * Circle button that resets the menu toggle, then reports the contacts button through
 * onChildHidden; NavBarViewImpl turns that into notifyLoadFinished unless interactions are locked.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;
import android.view.View;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class ShowSecondViewAction extends CircleToggleButton {
    final TabletNavBarView outer;

    ShowSecondViewAction(TabletNavBarView outer, Context context, boolean tabletMode, boolean trans, int duration, int alpha) {
        super(context, tabletMode, trans, duration, alpha);
        this.outer = outer;
    }

    @Override
    public void onClick() {
        outer.resetMenuToggle();
        outer.onChildHidden((View) outer.contactsButton);
    }
}
