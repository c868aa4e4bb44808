/*
 * Posted with a delay by the message listener. When it runs, it holds the dialer pad controller's
 * lock and, unless audio is playing, resets the navbar and reports the keypad hidden.
 */
package welbebex.cord.ui;

class HideNavBarRunnable implements Runnable {
    final DialerLayout dialerLayout;

    HideNavBarRunnable(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void run() {
        synchronized (dialerLayout.dialerPadController.getLock()) {
            if (!dialerLayout.audioPlayerController.isFilePlaying()) {
                dialerLayout.navBar.resetContent();
                dialerLayout.dialerPadController.notifyKeypadHidden();
            }
            return;
        }
    }
}
