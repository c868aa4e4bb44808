/*
 * Forwards current-user events to a MessageHeaderView. A loaded or replaced user makes it read the
 * user color again, and a color change tints the filled heart with the new color.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

class MessageHeaderUserListener extends UserListener {

    final MessageHeaderView header;

    MessageHeaderUserListener(MessageHeaderView header) {
        this.header = header;
    }

    @Override
    public void onUserReplaced(UserData user) {
        header.refreshColor();
    }

    @Override
    public void onUserLoaded(UserData user) {
        header.refreshColor();
    }

    @Override
    public void onColorChanged(int newColor) {
        header.updateHeartColor(newColor);
    }

}
