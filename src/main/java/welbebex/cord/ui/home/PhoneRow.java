/*
 * A read-only row one circle unit high that pairs a grey label on the left with a right-aligned
 * value text. setLabels sets both texts at once. setValueText, setTextColor and getTextView act on
 * the value alone.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class PhoneRow extends DividedFrameLayout {
    public PhoneRow(Context context) {
        this(context, null);
    }

    public PhoneRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.SmallText);
        labelView.setSingleLine();
        labelView.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(labelView);
        valueView = new TextView(context);
        valueView.setTextAppearance(context, R.style.SmallText);
        valueView.setSingleLine();
        valueView.setTextColor(getResources().getColor(R.color.dark_text_on_color_grey));
        valueView.setGravity(Gravity.END);
        FontUtils.wrapContent(valueView);
        addView(labelView);
        addView(valueView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly one circle unit, whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
    }

    public TextView getTextView() {
        return valueView;
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    public void setTextColor(int color) {
        valueView.setTextColor(color);
    }

    public void setLabels(String labelText, String valueText) {
        labelView.setText(labelText);
        valueView.setText(valueText);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gap is one sixteenth of the width on both sides: 20 px for a row 320 wide.
        int gap = getWidth() / 16;
        int labelTop = (getHeight() - labelView.getHeight()) / 2;
        labelView.layout(gap, labelTop, gap + labelView.getWidth(), labelTop + labelView.getHeight());

        // The value ends one gap from the right and uses the label's top, so both texts share a
        // top line. With width 320, gap 20 and a measured width of 100, the value starts at 200.
        int valueLeft = getWidth() - gap - valueView.getMeasuredWidth();
        valueView.layout(valueLeft, labelTop, valueLeft + valueView.getMeasuredWidth(), labelTop + valueView.getHeight());
    }

    public TextView labelView;
    public TextView valueView;
}
