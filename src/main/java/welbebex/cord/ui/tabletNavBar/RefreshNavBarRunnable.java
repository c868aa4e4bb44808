/*
 * Runnable whose run does nothing but call resizeFrames on the controller it was built with.
 */
package welbebex.cord.ui.tabletNavBar;

class RefreshNavBarRunnable implements Runnable {
    final TabletNavBarController navLayout;

    RefreshNavBarRunnable(TabletNavBarController navLayout) {
        this.navLayout = navLayout;
    }

    @Override
    public void run() {
        navLayout.resizeFrames();
    }
}
