/*
 * Circle button whose click runs the nav bar's onLayoutStart hook, a confirmAction call in
 * NavBarViewImpl, but only while the next button is not disabled.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;

import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;

class ConditionalRestoreAction extends CircleToggleButton {
    final TabletNavBarView outer;

    ConditionalRestoreAction(TabletNavBarView outer, Context context, boolean tabletMode, boolean trans, int duration, int alpha) {
        super(context, tabletMode, trans, duration, alpha);
        this.outer = outer;
    }

    @Override
    public void onClick() {
        if (!outer.nextButton.isDisabled()) {
            outer.onLayoutStart();
        }
    }
}
