/*
 * Forwards current-user events to a CircleToggleButton. A loaded or replaced user makes the button
 * read the user color again, while a color change applies the new color directly without a lookup.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

class CircleButtonUserListener extends UserListener {

    final CircleToggleButton button;

    CircleButtonUserListener(CircleToggleButton button) {
        this.button = button;
    }

    @Override
    public void onUserReplaced(UserData user) {
        button.refreshColor();
    }

    @Override
    public void onUserLoaded(UserData user) {
        button.refreshColor();
    }

    @Override
    public void onColorChanged(int newColor) {
        button.applyColor(newColor);
    }

}
