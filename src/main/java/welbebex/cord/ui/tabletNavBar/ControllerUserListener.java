/*
 * User listener the controller registers; it overrides nothing, so it adds no behaviour.
 */
package welbebex.cord.ui.tabletNavBar;

import welbebex.cord.account.UserListener;

class ControllerUserListener extends UserListener {
    final TabletNavBarController outer;

    ControllerUserListener(TabletNavBarController outer) {
        this.outer = outer;
    }

}
