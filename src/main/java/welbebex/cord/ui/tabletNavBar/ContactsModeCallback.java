/*
 * Runs once the contact sheet has slid in: hides the header, sets the current page, then shows the
 * contacts.
 */
package welbebex.cord.ui.tabletNavBar;

import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class ContactsModeCallback extends ResultListener {
    final DialerPadModeListener outer;

    ContactsModeCallback(DialerPadModeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        outer.outer.headerView.setVisibility(View.GONE);
        // A sheet in forward mode is recorded as FORWARD_CONTACT_SHEET and any other as CONTACTS,
        // so the page reflects which use the sheet is in.
        if (outer.outer.contactSheetView.isForwardMode()) {
                outer.outer.dialerPadController.setCurrentPage2(DialerPage.FORWARD_CONTACT_SHEET);
        } else {
            outer.outer.dialerPadController.setCurrentPage2(DialerPage.CONTACTS);
        }
        outer.outer.contactSheetView.showContacts();
    }
}
