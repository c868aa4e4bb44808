/*
 * Runnable that shows the nav bar view's bottom sheet, through its controller, each time it is
 * run.
 */
package welbebex.cord.ui.tabletNavBar;

class ShowSecondaryBarRunnable implements Runnable {
    final TabletNavBarController navLayout;

    ShowSecondaryBarRunnable(TabletNavBarController navLayout) {
        this.navLayout = navLayout;
    }

    @Override
    public void run() {
        navLayout.navBarView.setBottomSheetVisible(true);
    }
}
