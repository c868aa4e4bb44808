/*
 * A row one circle unit high with a grey label on the left and a Switch on the right. Callers
 * reach the switch through getSwitchControl to read or watch its state, and set the label with
 * setLabel.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class SettingRow extends DividedFrameLayout {
    private TextView labelView;
    private Switch switchControl;

    public SettingRow(Context context) {
        this(context, null);
    }

    public SettingRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.SmallText);
        labelView.setSingleLine();
        labelView.setTextColor(getResources().getColor(R.color.settings_grey));
        addView(labelView);

        switchControl = new Switch(context);
        FontUtils.wrapContent(labelView);
        FontUtils.wrapContent(switchControl);
        addView(switchControl);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is fixed. The width spec from the parent passes through.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
    }

    public Switch getSwitchControl() {
        return switchControl;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int gap = getWidth() / 16;
        int labelTop = (getHeight() - labelView.getHeight()) / 2;
        labelView.layout(gap, labelTop, gap + labelView.getWidth(), labelTop + labelView.getHeight());

        // The switch is centred vertically and ends one gap from the right edge. With width 320,
        // height 100 and a 60 by 40 switch, it sits at left 240, top 30.
        int switchTop = (getHeight() - switchControl.getHeight()) / 2;
        int switchLeft = getWidth() - gap - switchControl.getWidth();
        switchControl.layout(switchLeft, switchTop, switchLeft + switchControl.getWidth(), switchTop + switchControl.getHeight());
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }
}
