/*
 * Keeps the pull view's nav bar and the paint of its pull line in the color chosen through the
 * color picker controller.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.ui.ColorPickerListener;

class PullViewColorListener extends ColorPickerListener {

    final ContactsPullView pullView;

    PullViewColorListener (ContactsPullView pullView) {
        super();
        this.pullView = pullView;
    }

    @Override
    public void onColorSet(int color) {
        pullView.setNavbarColor(color);
        pullView.linePaint.setColor(color);
    }
}
