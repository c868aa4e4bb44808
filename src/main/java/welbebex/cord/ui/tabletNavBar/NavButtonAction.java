/*
 * Circle button that brackets a press for the nav bar: pressing calls onShowStart, and both a
 * click and a cancel call onShowEnd, so either way of ending the press clears what its start set.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class NavButtonAction extends CircleToggleButton {
    final TabletNavBarView outer;

    NavButtonAction(TabletNavBarView outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    protected void onPress() {
        outer.onShowStart();
    }

    @Override
    protected void onCancel() {
        outer.onShowEnd();
    }

    @Override
    protected void onClick() {
        outer.onShowEnd();
    }
}
