/*
 * Handles the OK press on the color page. It reads the wheel's current selection, converts it with
 * BitmapUtils.colorToHex and hands that string to the listener's onString.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.BitmapUtils;

class ColorConfirmListener implements View.OnClickListener {
    final ColorPickerPage page;
    final ResultListener listener;

    ColorConfirmListener(ColorPickerPage colorPickerPage, ResultListener resultListener) {
        this.page = colorPickerPage;
        this.listener = resultListener;
    }

    @Override
    public void onClick(View v) {
        listener.onString(BitmapUtils.colorToHex(page.getSelectedColor()));
    }
}
