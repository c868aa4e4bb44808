/*
 * Redraws a ContactAvatarView when the user controller reports changes. A replaced or loaded user
 * re-reads the current color, while onColorChanged passes its int straight through as the new
 * tint.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

class AvatarViewListener extends UserListener {
    final ContactAvatarView avatarView;

    AvatarViewListener(ContactAvatarView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public void onUserReplaced(UserData user) {
        avatarView.refreshAvatar();
    }

    @Override
    public void onUserLoaded(UserData user) {
        avatarView.refreshAvatar();
    }

    @Override
    public void onColorChanged(int id) {
        avatarView.setAvatar(id);
    }
}
