/*
 * Runs after the color picker's exit animation. It restores the current onboarding page, moves to
 * page 4, then detaches the picker from the view and unsubscribes it.
 */
package welbebex.cord.ui.onboarding;

import welbebex.cord.callback2.ResultListener;

class ColorPickerDismissCallback extends ResultListener {
    final ColorPickedCallback owner;

    ColorPickerDismissCallback(ColorPickedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.view.pagerAdapter.showCurrentPage();
        owner.view.setPage(4);
        // Remove the color picker
        owner.view.removeView(owner.view.colorPicker);
        owner.view.colorPicker.unsubscribe();
    }
}
