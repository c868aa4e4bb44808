/*
 * Spreads a newly picked color across the picker: the fragment's user color, the filter bar's
 * tooltip text, any external callback, the color bar and the filter button icon.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import welbebex.cord.R;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.util2.BitmapUtils;

class ColorChangeListener extends ColorPickerListener {
    ColorChangeListener(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onColorSet(int color) {
        fragment.setUserColor(color);
        if(fragment.filterBar != null) {
            fragment.filterBar.setToolTipTextColor(color);
        }

        if(fragment.callback != null) {
            fragment.callback.onColorSet(color);
        }

        fragment.colorBar.setColor(color);

        if(fragment.filterButton != null) {
            // The filter icon is tinted with a darkened form of the color, not the color itself,
            // and only when the button exists.
            Bitmap button = BitmapUtils.decodeResourceTintedColor(fragment.getResources(), R.drawable.filters, BitmapUtils.darkenColor(color));
            fragment.filterButton.setImageBitmap(button);
        }
    }
    final ContactPickerFragment fragment;
}
