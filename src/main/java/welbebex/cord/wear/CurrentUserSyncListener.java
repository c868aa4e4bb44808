/*
 * Every user event funnels into one of the controller's two calls, sendCurrentUser or
 * deleteCurrentUser. The watch's data item is therefore rewritten whole each time rather than
 * patched.
 */
package welbebex.cord.wear;

import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

/**
 * Keeps the watch's copy of the current user in step with sign-in, colour changes and logout.
 */
class CurrentUserSyncListener extends UserListener {
    final WearCurrentUserController controller;

    CurrentUserSyncListener(WearCurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void onUserLoaded(UserData user) {
        controller.sendCurrentUser(user);
    }

    // A sign-in replaces the user without loading it again.
    @Override
    public void onUserReplaced(UserData user) {
        controller.sendCurrentUser(user);
    }

    @Override
    public void onColorHexChanged(String hex) {
        // Called once the server has accepted the colour and the stored user is replaced.
        if (controller.userController.getCurrentUser() != null) {
            controller.sendCurrentUser(controller.userController.getCurrentUser());
        }
    }

    @Override
    public void onLoggedOut() {
        controller.deleteCurrentUser();
    }
}
