/*
 * Wraps a default ColorPaletteView on a white background and centres it. The container forces its
 * height to three palette rows plus half a swatch. The palette's own three-row height therefore
 * sits in the middle, with a quarter swatch of space above and below.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ColorPickerContainer extends FrameLayout {
    private ColorPaletteView colorPickerView;

    public void setForGroup(boolean b) {
        // Forwards to the palette, which is created in the constructor, so this works any time
        // after construction.
        colorPickerView.setForGroup(b);
    }

    public ColorPickerContainer(Context context) {
        this(context, null);
    }

    public ColorPickerContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColorPickerContainer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setBackgroundColor(Color.WHITE);
        colorPickerView = new ColorPaletteView(context);
        addView(colorPickerView);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, a 60 px face size gives 270 + 30 = 300 px.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(
                (int)((((ViewDimens.getFaceSize() * 1.5f)) * 3) + ViewDimens.getFaceSize() / 2), MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions the palette from its measured size, so it relies on the measure pass having
        // measured this child.
        int left = (getWidth() - colorPickerView.getMeasuredWidth()) / 2;
        int top = (getHeight() - colorPickerView.getMeasuredHeight()) / 2;
        colorPickerView.layout(left, top, left + colorPickerView.getMeasuredWidth(), top + colorPickerView.getMeasuredHeight());
    }

    public ColorPaletteView getColorPickerView() {
        return colorPickerView;
    }

}
