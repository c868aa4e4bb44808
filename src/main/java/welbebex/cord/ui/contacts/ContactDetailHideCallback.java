/*
 * Completion callback that sets the dialer pad's current page to CONTACT_DETAIL, then makes
 * groupDetailView gone and resets it for its next use.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class ContactDetailHideCallback extends ResultListener {

    final ContactDetailView threadView;

    ContactDetailHideCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onComplete() {
        threadView.dialerPadController.setCurrentPage2(DialerPage.CONTACT_DETAIL);
        threadView.groupDetailView.setVisibility(View.GONE);
        threadView.groupDetailView.reset();
    }
}
