/*
 * Message header view tied to a TabletNavBarView; it only passes context and level to its parent.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;

import welbebex.cord.ui.tabletNavBar.widgets.MessageHeaderView;

class NavBarTitleView extends MessageHeaderView {
    final TabletNavBarView  outer;

    NavBarTitleView(TabletNavBarView outer, Context context, int level) {
        super(context, level);
        this.outer = outer;
    }
}
