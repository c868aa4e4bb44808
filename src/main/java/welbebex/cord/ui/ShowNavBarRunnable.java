/*
 * Starts the navbar refresh animation; DialerDataListener posts it when a sync starts off the main
 * thread.
 */
package welbebex.cord.ui;

class ShowNavBarRunnable implements Runnable {
    final DialerDataListener dialerDataListener;

    ShowNavBarRunnable(DialerDataListener dialerDataListener1) {
        dialerDataListener = dialerDataListener1;
    }

    @Override
    public void run() {
        dialerDataListener.dialerLayout.navBar.startRefreshAnimation(null);
    }
}
