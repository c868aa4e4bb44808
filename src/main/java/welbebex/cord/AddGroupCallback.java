/*
 * Opens the group-creation panel when a result listener completes, unless the panel is already on
 * screen or sliding in, and records a screen view.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class AddGroupCallback extends ResultListener {
    final ContactManagementFragment fragment;

    AddGroupCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        if (!fragment.groupCreationView.isOnscreen() && !fragment.groupCreationView.isSlidingIn()) {
            // The user's color is applied before the slide-in starts, so the panel is already
            // tinted while it moves in.
            fragment.groupCreationView.setUserColor(fragment.userColor);
            fragment.dialerPadApplicationController.setUpcomingPage(DialerPage.ADD_GROUP);
            fragment.groupCreationView.slideIn(new AddGroupDoneCallback(this));
            fragment.trackScreenView("Create a group");
        }
    }
}
