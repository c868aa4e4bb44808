/*
 * Opens the add-contact panel when a result listener completes, unless the panel is already shown
 * or sliding in. It then marks the upcoming page, slides the panel in and records a screen view.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class AddContactCallback extends ResultListener {
    final ContactManagementFragment fragment;

    AddContactCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // This guard stops a repeated completion from starting a second slide-in while the panel
        // is visible or still moving.
        if (!fragment.contactSourceSelectorView.isOnscreen() && !fragment.contactSourceSelectorView.isSlidingIn()) {
            fragment.dialerPadApplicationController.setUpcomingPage(DialerPage.ADD_CONTACT);
            fragment.contactSourceSelectorView.slideIn(new AddContactDoneCallback(this));
            fragment.trackScreenView("Add Contacts");
        }
    }
}
