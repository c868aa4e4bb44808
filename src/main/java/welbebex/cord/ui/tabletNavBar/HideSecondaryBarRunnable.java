/*
 * Runnable that hides the nav bar view's bottom sheet, through its controller, each time it is
 * run.
 */
package welbebex.cord.ui.tabletNavBar;

class HideSecondaryBarRunnable implements Runnable {
    final TabletNavBarController navLayout;

    HideSecondaryBarRunnable(TabletNavBarController navLayout) {
        this.navLayout = navLayout;
    }

    @Override
    public void run() {
        navLayout.navBarView.setBottomSheetVisible(false);
    }
}
