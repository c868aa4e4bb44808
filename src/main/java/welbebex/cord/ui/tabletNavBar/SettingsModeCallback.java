/*
 * Completion step for settings openings and for the notifications slide-out: hides the header and
 * marks SETTINGS as the dialer pad's current page.
 */
package welbebex.cord.ui.tabletNavBar;

import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class SettingsModeCallback extends ResultListener {
    final DialerPadModeListener  outer;

    SettingsModeCallback(DialerPadModeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.outer.headerView.setVisibility(View.GONE);
        outer.outer.dialerPadController.setCurrentPage2(DialerPage.SETTINGS);
    }
}
