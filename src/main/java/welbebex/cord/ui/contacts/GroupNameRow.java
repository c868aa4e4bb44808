/*
 * Fixed-height row with a grey group-name label on the left and an editable single-line name field
 * on the right. The constructor builds both children; setNameText and setColor recolor the field,
 * and getEditText hands it out so callers such as GroupSettingsView can attach focus listeners.
 * onMeasure fixes the height to one circle unit and takes the full width, and onLayout then places
 * both children from their measured sizes.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.DividerFrameLayout;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class GroupNameRow extends DividerFrameLayout {

    private int rowHeight = ViewDimens.getCircleUnitWidth();
    TextView labelView;
    EditText nameEditText;


    public GroupNameRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setBackgroundColor(android.graphics.Color.WHITE);

        labelView = new TextView(context);
        labelView.setSingleLine();
        labelView.setTextColor(getResources().getColor(R.color.settings_grey));
        labelView.setText(getResources().getString(R.string.label_group_name));
        FontUtils.wrapContent(labelView);

        nameEditText = new EditText(context);
        nameEditText.setTextAppearance(context, R.style.SmallText);
        nameEditText.setSingleLine();
        FontUtils.wrapContent(nameEditText);


        addView(labelView);
        addView(nameEditText);


    }

    public GroupNameRow(Context context) {
        this(context, null);
    }

    public GroupNameRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Sets both text and color; setColor below changes only the color and keeps any typed text.
     */
    public void setNameText(String text, int color) {
        nameEditText.setText(text);
        nameEditText.setTextColor(color);
    }

    public void setColor(int color) {
        nameEditText.setTextColor(color);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Margins scale with width: at 640 px the label starts 40 px from the left and the field
        // ends 45 px from the right.
        int xPad = getWidth() / 16;

        int labelViewTop = (getHeight() - labelView.getMeasuredHeight()) / 2;
        labelView.layout(xPad, labelViewTop, xPad + labelView.getMeasuredWidth(), labelViewTop + labelView.getMeasuredHeight());

        int editViewTop = (getHeight() - nameEditText.getMeasuredHeight()) / 2;
        int editViewX = getWidth() - nameEditText.getMeasuredWidth() - (getWidth() / 14);
        nameEditText.layout(editViewX, editViewTop, editViewX + nameEditText.getMeasuredWidth(), editViewTop + nameEditText.getMeasuredHeight());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores the incoming spec; width is the spec's size, whatever its mode.
        int h = rowHeight;
        super.onMeasure(widthMeasureSpec, h);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public EditText getEditText() {
        return nameEditText;
    }


}
