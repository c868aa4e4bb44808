/*
 * Applies a color chosen in the color picker to a toggle icon view and swaps the colors by
 * selection state. A selected view gets a white circle with the icon in the new color; an
 * unselected view gets a circle in the new color with a white icon.
 */
package welbebex.cord.ui;

import android.graphics.Color;

class ColorSelectionListener extends ColorPickerListener
{
    final ToggleIconView owner;


    ColorSelectionListener ( final ToggleIconView view )
    {
        owner = view;
    }


    @Override
    public void onColorSet ( final int color )
    {
        owner.fillColor = color;

        if ( owner.selected )
        {
            owner.circlePaint.setColor ( Color.WHITE );
            owner.iconPaint.setColor ( color );
        }
        else
        {
            owner.circlePaint.setColor ( color );
            owner.iconPaint.setColor ( Color.WHITE );
        }
        owner.invalidate ();
    }
}
