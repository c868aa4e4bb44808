/*
 * When a new color is picked, applies it to both tooltips' text and to the filter bar button, the
 * same three calls as setToolTipTextColor.
 */
package welbebex.cord.ui;

class ColorTipListener extends ColorPickerListener {
    final FilterFanView owner;

    ColorTipListener(FilterFanView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onColorSet(int c) {
        owner.firstMessageTip.setTextColor(c);
        owner.previewTip.setTextColor(c);
        owner.filterBar.setButtonColor(c);
    }
}
