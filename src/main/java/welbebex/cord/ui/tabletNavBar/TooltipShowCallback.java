/*
 * Completion callback the controller gives the nav bar as its layout callback; it repositions the
 * tooltip without changing its visibility.
 */
package welbebex.cord.ui.tabletNavBar;

import welbebex.cord.callback2.ResultListener;

class TooltipShowCallback extends ResultListener {
    final TabletNavBarController  outer;

    TooltipShowCallback(TabletNavBarController outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.updateTooltip(true);
    }
}
