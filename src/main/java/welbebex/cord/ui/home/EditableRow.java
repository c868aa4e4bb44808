/*
 * A row one circle unit high with a grey label on the left and a single-line, right-aligned
 * editable field on the right. setContent fills the label, hint, value and text colour in one
 * call. getEditText and the public fields expose the field to callers.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class EditableRow extends DividedFrameLayout {
    public EditableRow(Context context) {
        this(context, null);
    }

    public EditableRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditableRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.SmallText);
        labelView.setSingleLine();
        labelView.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(labelView);
        editText = new EditText(context);
        editText.setTextAppearance(context, R.style.SmallText);
        // Lets a tap in touch mode give the field focus so the user can type.
        editText.setFocusableInTouchMode(true);
        editText.setSingleLine();
        editText.setGravity(Gravity.END);
        FontUtils.wrapContent(editText);
        addView(labelView);
        addView(editText);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setContent(String labelText, String hintText, String valueText, int textColor) {
        labelView.setText(labelText);
        editText.setTextColor(textColor);
        editText.setHint(hintText);
        editText.setText(valueText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int gap = getWidth() / 16;
        int labelTop = (getHeight() - labelView.getHeight()) / 2;
        labelView.layout(gap, labelTop, gap + labelView.getWidth(), labelTop + labelView.getHeight());

        // The field's top comes from its baseline, not from simple centring. With circle unit 100,
        // baseline 40 and line height 30, editTop is (100 - 40) / 2 - (40 - 30) = 20. The circle
        // unit stands in for the row height, which onMeasure makes the same.
        int editTop = (ViewDimens.getCircleUnitWidth() - editText.getBaseline()) / 2 - (editText.getBaseline() - editText.getLineHeight());
        // The field ends one gap from the right edge, matching the label's gap on the left.
        int editLeft = getWidth() - gap - editText.getMeasuredWidth();
        editText.layout(editLeft, editTop, editLeft + editText.getWidth(), editTop + editText.getHeight());
    }

    public TextView labelView;
    public EditText editText;
}
