/*
 * Applies a picked color as the activity's accent color only when the activity is in neither group
 * mode nor selection mode; otherwise the pick is dropped.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.ui.ColorPickerListener;

class DialerPadInputListener extends ColorPickerListener {

    final DialerPadActivity activity;
    
    DialerPadInputListener(DialerPadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onColorPicked(int result) {
        if (!activity.isGroupMode() && !activity.isSelectionMode()) {
            activity.setAccentColor(result);
        }
    }     
}
