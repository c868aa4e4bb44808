/*
 * Runs once the activity view has slid in: hides the header, marks ACTIVITY as the dialer pad's
 * current page and starts the activity data sync.
 */
package welbebex.cord.ui.tabletNavBar;

import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class ActivityModeCallback extends ResultListener {
    final DialerPadModeListener  outer;

    ActivityModeCallback(DialerPadModeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.outer.headerView.setVisibility(View.GONE);
        outer.outer.dialerPadController.setCurrentPage2(DialerPage.ACTIVITY);
        outer.outer.activityDataController.startSync();
    }
}
