package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Adds a picked id to the invite once; duplicates are ignored.
 */
class AddSelectionCallback extends ResultListener {
    final InviteFriendsView view;

    AddSelectionCallback(InviteFriendsView view) {
        this.view = view;
    }

    @Override
    public void onString(String id) {
        if (view.selectedIds.indexOf(id) == -1) {
            view.selectedIds.add(id);
            view.updateNavBarState();
        }
    }
}
