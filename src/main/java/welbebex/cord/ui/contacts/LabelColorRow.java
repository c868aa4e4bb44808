/*
 * Fixed-height white row with a grey label on the left and a color circle flush right, showing the
 * current color. setLabelText and setPaintColor fill it; onMeasure fixes the height to one circle
 * unit and takes the full width, and onLayout recenters both children vertically after the
 * superclass layout.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ColorCircleView;
import welbebex.cord.ui.DividerFrameLayout;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class LabelColorRow extends DividerFrameLayout {

    private int rowHeight = ViewDimens.getCircleUnitWidth();
    private TextView labelView;
    private ColorCircleView colorPicker;

    public LabelColorRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(Color.WHITE);


        labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.SmallText);
        labelView.setSingleLine();
        labelView.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(labelView);
        colorPicker = new ColorCircleView(context);

        addView(labelView);
        addView(colorPicker);

    }

    public LabelColorRow(Context context) {
        this(context, null);
    }

    public LabelColorRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPaintColor(int color) {
        colorPicker.setColor(color);
    }

    public void setLabelText(String text) {
        labelView.setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The label starts at one sixteenth of the width, e.g. 40 px at 640 px.
        int xPad = getWidth() / 16;

        // Uses the children's current sizes from super.onLayout, not measured sizes: with a 120 px
        // row and an 80 px circle, the circle top is 20 px.
        int labelViewTop = (getHeight() - labelView.getHeight()) / 2;
        labelView.layout(xPad, labelViewTop, xPad + labelView.getWidth(), labelViewTop + labelView.getHeight());

        int colorPickerTop = (getHeight() - colorPicker.getHeight()) / 2;
        // The circle has no right margin; its right edge is the row's right edge.
        colorPicker.layout(getWidth() - colorPicker.getWidth(), colorPickerTop, getWidth(), colorPickerTop + colorPicker.getHeight());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores the incoming spec.
        int h = rowHeight;
        super.onMeasure(widthMeasureSpec, h);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

}
