/*
 * Handles a tap on a most recent contact. The view toggles the contact, then the whole friends
 * list and the nav bar are refreshed from the view's updated selection.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Tapping a most recent contact toggles it like a tap in the friends list, which is then redrawn
 * to match.
 */
class SelectionCallback extends ResultListener {
    final InviteFriendsView view;

    SelectionCallback(InviteFriendsView view) {
        this.view = view;
    }

    @Override
    public void onDetails(String id, String name, String imageKey, String imageUrl, int color) {
        view.toggleSelection(id, name, imageKey, imageUrl, color);
        view.friendsAdapter.notifyDataSetChanged();
        view.updateNavBarState();
    }
}
