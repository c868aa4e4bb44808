/*
 * Result listener that moves the profile view's dialer pad controller to the MAIN page when it
 * completes.
 */
package welbebex.cord.ui.home;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class ShowMainScreenCallback extends ResultListener {
    final ProfileView profileView;
    ShowMainScreenCallback(ProfileView profileView) {
        this.profileView = profileView;
    }
    @Override
    public void onComplete() {
        profileView.dialerPadController.setCurrentPage2(DialerPage.MAIN);
    }
}
