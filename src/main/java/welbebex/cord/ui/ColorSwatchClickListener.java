/*
 * Routes a swatch click to its palette as a user action, which makes the palette notify the colour
 * controllers.
 */
package welbebex.cord.ui;

import android.view.View;

class ColorSwatchClickListener implements View.OnClickListener {
    final ColorPaletteView owner;

    ColorSwatchClickListener(ColorPaletteView palette) {
        owner = palette;
    }

    @Override
    public void onClick(View view) {
        owner.selectSwatch(view, true);
    }
}
