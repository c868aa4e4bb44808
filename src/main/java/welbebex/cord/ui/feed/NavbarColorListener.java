/*
 * Applies each newly set color to the panel's nav bar and to the paint for the line drawn while
 * the feed is dragged.
 */
package welbebex.cord.ui.feed;

import welbebex.cord.ui.ColorPickerListener;

class NavbarColorListener extends ColorPickerListener {

    final FeedPanelView panel;

    NavbarColorListener(FeedPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onColorSet(int newColor) {
        panel.setNavbarColor(newColor);
        panel.linePaint.setColor(newColor);
    }
}
