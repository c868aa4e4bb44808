/*
 * Handles a tap in the friends list by toggling that contact in the view.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Tapping a friend in the list toggles it: a selected id is removed with its token, any other id
 * is added as a token. The most recent row of the same contact follows.
 */
class ToggleSelectionCallback extends ResultListener {
    final InviteFriendsView view;

    ToggleSelectionCallback(InviteFriendsView view) {
        this.view = view;
    }

    @Override
    public void onDetails(String id, String name, String imageKey, String imageUrl, int color) {
        view.toggleSelection(id, name, imageKey, imageUrl, color);
        // The header row is set from the selection as it stands after the toggle, so both lists
        // agree whichever way the toggle went.
        view.headerView.setContactSelected(id, view.selectedIds.contains(id));
        view.updateNavBarState();
    }
}
