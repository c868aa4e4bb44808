/*
 * Resets the contact sheet after it has finished closing; FrameTickListener passes it to close().
 */
package welbebex.cord.ui.tabletNavBar;

import welbebex.cord.callback2.ResultListener;

class ContinueCallback extends ResultListener {
    final FrameTickListener  outer;

    ContinueCallback(FrameTickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.outer.contactSheetView.reset();
    }
}
