/*
 * Click callback for the friend-request item: it ignores every detail argument and only calls
 * notifyInitialized on the owning list's dialer pad controller.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class FriendRequestCallback extends ResultListener {
    final ContactListView owner;

    FriendRequestCallback(ContactListView owner) {
        this.owner = owner;
    }

    @Override
    public void onDetails(final String firstName, final String lastName,
                          final String profileUrl, final String userKey, int userId) {
        owner.dialerController.notifyInitialized();
    }
}
