/*
 * Forwards connectivity changes to the dialer pad screen: on phones the dialer pad fragment shows
 * its online or offline state, on tablets the nav bar posts a deferred reset or update. Each
 * target is null-checked, so a change arriving before that view exists does nothing.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.CordApplication;
import welbebex.cord.connectivity.ConnectivityListener;

class DialerPadConnectivityListener extends ConnectivityListener {

    final DialerPadActivity activity;
    
    DialerPadConnectivityListener(DialerPadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConnected() {
        // CordApplication.isTablet selects exactly one target per event; on tablets the phone
        // fragment is never touched.
        if (!CordApplication.isTablet) {
            if (activity.dialerPadFragment != null) activity.dialerPadFragment.showOnline();
        } else {
            if (activity.tabletNavBar != null) activity.tabletNavBar.postDeferredReset();
        }

    }

    @Override
    public void onDisconnected() {
        if (!CordApplication.isTablet) {
            if (activity.dialerPadFragment != null) activity.dialerPadFragment.showOffline();
        } else {
            if (activity.tabletNavBar != null) activity.tabletNavBar.postDeferredUpdate();
        }
    }     

}
