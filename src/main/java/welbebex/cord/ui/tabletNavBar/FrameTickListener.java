/*
 * On an accepted message, closes the contact sheet if it is on screen and not sliding in, then
 * ContinueCallback resets it; the user and date are unused.
 */
package welbebex.cord.ui.tabletNavBar;

import welbebex.cord.groups.UploadObserver;
import welbebex.cord.model.UserData;

class FrameTickListener extends UploadObserver {
    final TabletNavContentView  outer;

    FrameTickListener(TabletNavContentView outer) {
        this.outer = outer;
    }

    @Override
    public void onMessageAcceptedAt(UserData user, long date) {
        if (outer.contactSheetView.isOnscreen() && !outer.contactSheetView.isSlidingIn()) {
                outer.contactSheetView.close(new ContinueCallback(this));
        }
    }
}
