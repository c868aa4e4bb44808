/*
 * Starts the Google friend sync on ColorScrollPage, fetching friends at once when the session
 * store is connected and signing in first when it is not.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class GoogleFriendsClickListener implements View.OnClickListener {

    final ColorScrollPage owner;

    GoogleFriendsClickListener(ColorScrollPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The contacts-synced flag and row state 1 are both set before the connection check, so
        // they are set whichever branch runs.
        owner.stateController.setContactsSynced(true);
        owner.googleFriendsButton.setSyncState(1);
        if (owner.currentUserController.getSessionStore().isConnected()) {
            owner.currentUserController.getSessionStore().fetchGoogleFriends();
        } else {
            owner.currentUserController.getSessionStore().signIn();
        }
    }
}
