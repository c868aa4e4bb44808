/*
 * Listener for page 1's right-arrow toggle. When enabled, a tablet gives the dialer the next
 * action as its confirm action and hides the arrow, while a phone shows the arrow. When disabled,
 * it resets the dialer page and hides the arrow.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;

class NavigationToggleListener extends ResultListener {
    final GroupCreateView owner;

    NavigationToggleListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onBoolean(boolean enabled) {

        if (enabled) {
            if (CordApplication.isTablet) {
                owner.dialerController.setConfirmAction(owner.nextAction);
                owner.getNavBar().hideRightArrow();
            } else {
                owner.getNavBar().showRightArrow();
            }

        } else {

            owner.dialerController.onPageResetRequested();
            owner.getNavBar().hideRightArrow();
        }
    }
}
