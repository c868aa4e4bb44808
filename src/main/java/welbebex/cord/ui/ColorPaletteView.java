/*
 * Builds one swatch per entry in the user colour array, lays them out in a grid of fixed-height
 * rows, and tracks the selected swatch. Clicks reach selectSwatch through ColorSwatchClickListener
 * with isUserAction true. Programmatic selection passes false, so only clicks notify the colour
 * and user controllers. Child order matches colour array order, and selectSwatch and
 * setSelectedItemFromColor rely on that to map a child index to its colour string. The channel and
 * group flags decide which notifications a click fires, so they must be set before the user picks.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;

/**
 * Lays colour swatches out in a grid and routes swatch picks to ColorPickerModel according to the
 * channel or group mode.
 */
public class ColorPaletteView extends FrameLayout {
    /**
     * The default grid is 5 columns by 3 rows; the drop-down form switches it to 8 by 2 in the
     * constructor.
     */
    private int columns = 5;
    private int rows = 3;
    /**
     * Each entry is passed to Color.parseColor, so it must be in a format that accepts, such as
     * #RRGGBB.
     */
    private String[] colors = getResources().getStringArray(R.array.user_colors);
    private int swatchSize = ViewDimens.getFaceSize();
    private boolean forGroup;
    private ColorPickListener pickListener;
    private boolean forChannel;
    private ColorPickerModel colorController = (ColorPickerModel)CordApplication.getController("colorController");
    private CurrentUserController currentUserController = (CurrentUserController)CordApplication.getController("currentUserController");

    public ColorPaletteView(Context context) {
        this(context, null, false);
    }

    public ColorPaletteView(Context context, AttributeSet attributeSet, boolean useDropDown) {
        this(context, attributeSet, 0, useDropDown);
    }

    public ColorPaletteView(Context context, AttributeSet attributeSet, int defStyle, boolean useDropDown) {
        super(context, attributeSet, defStyle);
        for (final String colorString : colors) {
            ColorCircleView swatch = new ColorCircleView(context);
            swatch.setColor(Color.parseColor(colorString));
            swatch.setSoundEffectsEnabled(false);
            swatch.setOnClickListener(new ColorSwatchClickListener(this));
            addView(swatch);
            // Preselects the third colour without notifying anyone, so the array needs at least
            // three entries. Matching is by string, so a repeat of that string later in the array
            // would be selected in turn, and the last one wins.
            if (colorString.equals(colors[2])) {
                selectSwatch(swatch, false);
            }
        }

        // Changing the grid after adding swatches works because columns and rows are read only
        // during measure and layout.
        if (useDropDown) {
            columns = 8;
            rows = 2;
        }
    }

    public void selectSwatch(View clickedChild, boolean isUserAction) {
        // A result of -1 means the view is not a child of this palette, and then the call does
        // nothing.
        int clickedColorIndex = indexOfChild(clickedChild);

        if (clickedColorIndex != -1) {
            requestFocus();

            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                ColorCircleView view = (ColorCircleView)getChildAt(index);
                if (index != clickedColorIndex) {
                    view.setColorSelected(false);
                } else {
                    view.setColorSelected(true);
                    // colors[index] gives the right string only because children were added in
                    // array order.
                    notifyColorPicked(view.getColor(), colors[index], isUserAction);
                }
            }
        }
    }

    public int getSelectedColor() {
        int count = getChildCount();
        // Returns 0 when no swatch is selected.
        int ret = 0;
        ColorCircleView view;
        for (int x=0; x < count; x++) {
            view = (ColorCircleView)getChildAt(x);
            if (view.isSelected()) {
                ret = view.getColor();
                break;
            }
        }
        return ret;
    }

    public void setSelectedItemFromColor(int color) {
        // Scans the array rather than the children and stops at the first match; a colour not in
        // the array leaves the selection unchanged.
        for (int x=0; x < colors.length; x++)
        {
            if (Color.parseColor(colors[x]) == color)
            {
                ColorCircleView ccv = (ColorCircleView)getChildAt(x);
                selectSwatch(ccv, false);
                break;
            }
        }
    }

    public void notifyColorPicked(int color, String colorString, boolean isUserAction) {
        if (isUserAction) {  // don't fire events when programmatically updating control
            // Channel mode wins if both flags are set. Channel mode only reports a change, and
            // group mode previews and reports a pick. The default mode, for the user's own colour,
            // also stores the colour in the colour controller and updates the current user.
            if ((forChannel)) {
                colorController.notifyColorChanged(color);
            } else if (forGroup) {
                colorController.notifyColorPreview(color);
                colorController.notifyColorPicked(color);
            } else {
                colorController.setColor(color);
                colorController.notifyColorPicked(color);
                currentUserController.updateColor(color);
            }
        }
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is forced to 1.5 swatch sizes per row; 60 px swatches and 3 rows give 270 px.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(
                (int)((swatchSize * 1.5f) * rows), MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        int x = 0;
        // Centres the grid vertically; a 270 px grid in a 300 px view starts at y 15.
        int y = (int)((getHeight() - swatchSize * 1.5f * rows) / 2.0f);
        int itemIndex = 0;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            child.layout(x, y, x + child.getWidth(), y + child.getHeight());
            // The spacing is worked out for the current number of columns, so each row spreads
            // across the full width. For example, a width of 400 with 60 px swatches and 5
            // columns gives a gap of 25.
            int remainder = getWidth() -  child.getWidth() * columns;
            // columns is 5 or 8, so the divisor is never zero.
            x += child.getWidth() + remainder / (columns - 1);
            itemIndex++;
            // After the last column, the next swatch wraps to x 0, one child height lower.
            if (itemIndex == columns) {
                itemIndex = 0;
                x = 0;
                y += child.getHeight();
            }
        }
    }

    public void setForGroup(boolean forGroup) {
        this.forGroup = forGroup;
    }

    public void setForChannel(boolean b) {
        forChannel = b;
    }

    public void setPickListener(ColorPickListener colorPickListener) {
        pickListener = colorPickListener;
    }
}
