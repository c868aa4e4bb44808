/*
 * Fills in the nav bar's hook methods for TabletNavBarController, turning button events into
 * dialer pad manager calls. onShowStart and onShowEnd bracket a press: the first sets
 * interactionLocked and the second clears it. While it is set, the three child hooks send nothing
 * and isTransitionEnabled returns false.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;
import android.util.Log;
import android.view.View;

import welbebex.cord.dialerPad.DialerPage;

class NavBarViewImpl extends TabletNavBarView {
    final TabletNavBarController  outer;

    NavBarViewImpl(TabletNavBarController outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    protected void onHideEnd() {
        DialerPage mode = outer.dialerPadController.getCurrentPage();
        // For any page but the two settings pages, this only logs an error.
        if (mode != DialerPage.SETTINGS && mode != DialerPage.SETTINGS_APPENDIX) {
            Log.e("TabletNavBarView", "== Main Check Button was clicked, but we haven\'t provided a callback to it");
        }
    }

    @Override
    protected void onHideStart() {
        outer.dialerPadController.notifyMuteChanged(false);
    }

    @Override
    protected void onLayoutStart() {
        outer.dialerPadController.confirmAction();
    }

    @Override
    protected boolean isTransitionEnabled() {
        // Has side effects as well as answering: it pings the manager and lets refreshTooltip drop
        // the menu-button tooltip before a toggle is allowed.
        outer.dialerPadController.onNoop();
        outer.refreshTooltip();
        return !outer.interactionLocked;
    }

    @Override
    protected void onLayoutEnd() {
        outer.dialerPadController.notifyUpdate();
    }

    @Override
    protected void onChildShown(View view) {
        if (!outer.interactionLocked) {
            outer.dialerPadController.notifyLoadStarted();
        }

    }

    @Override
    protected void onChildHidden(View view) {
        if (!outer.interactionLocked) {
            outer.dialerPadController.notifyLoadFinished();
        }

    }

    @Override
    protected void onChildLaidOut(View view) {
        if (!outer.interactionLocked) {
            outer.dialerPadController.notifyCleared();
        }

    }

    @Override
    protected void onShowStart() {
        outer.hideTooltip();
        outer.interactionLocked = true;
        // An open menu is collapsed and menu clicks are blocked until onShowEnd releases them.
        if (outer.navBarView.getSecondary_menuButton().isToggled()) {
            outer.navBarView.collapse();
        }

        outer.navBarView.getSecondary_menuButton().setPreventClick(true);
        // The timestamp marks when the press began; onShowEnd sends 0 instead.
        outer.dialerPadController.notifyPermissionResult(3, System.currentTimeMillis(), false);
    }

    @Override
    protected void onShowEnd() {
        outer.interactionLocked = false;
        outer.navBarView.getSecondary_menuButton().setPreventClick(false);
        outer.dialerPadController.notifyPermissionResult(2, 0L, false);
    }
}
