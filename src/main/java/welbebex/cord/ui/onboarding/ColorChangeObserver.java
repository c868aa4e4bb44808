/*
 * Keeps a ColorPickerPage in step with color updates from the shared color controller. Each new
 * color selects the matching wheel item, tints the OK button and fills the page background.
 */
package welbebex.cord.ui.onboarding;

import welbebex.cord.R;
import welbebex.cord.ui.ColorPickerListener;

class ColorChangeObserver extends ColorPickerListener {
    final ColorPickerPage owner;

    ColorChangeObserver(ColorPickerPage colorPickerPage) {
        this.owner = colorPickerPage;
    }

    @Override
    public void onColorSet(int color) {
        owner.colorWheel.setSelectedItemFromColor(color);
        owner.confirmButton.setTextAndColor(owner.getResources().getString(R.string.ok), color);
        owner.setBackgroundColor(color);
    }
}
