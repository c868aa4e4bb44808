/*
 * Runs when the profile fetch started by FriendRequestClickListener completes, and touches the
 * clicked contact's cord key through the controller.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;

class FriendRequestCallback extends ResultListener {

    final FriendRequestClickListener clickListener;

    FriendRequestCallback(FriendRequestClickListener l) {
        clickListener = l;
    }

    @Override
    public void onComplete() {
        clickListener.adapter.contactsController.touchContact(clickListener.contact.getCordKey());
    }
}
