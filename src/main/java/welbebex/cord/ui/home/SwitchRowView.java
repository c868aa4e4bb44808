/*
 * White settings row of fixed height. It has a grey single-line title on the left, a switch on the
 * right, and a tinted question-mark info button just left of the switch. Callers reach the switch
 * through getSwitchControl to set its state and listener. They give the info button a click
 * handler through setInfoButtonOnClickListener. The height is one circle unit, and layout places
 * each child in the vertical middle.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.DividerFrameLayout;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

/**
 * A row showing a title, an info button and a switch that can be toggled.
 */
public class SwitchRowView extends DividerFrameLayout {
  private TextView titleView;
  private Switch switchControl;
  /**
   * Shows the question-mark drawable tinted in top-bar grey. It has no click handler until
   * setInfoButtonOnClickListener is called.
   */
  private ImageView infoButton;

  public SwitchRowView(Context context) {
    this(context, null);
  }

  public SwitchRowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwitchRowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setBackgroundColor(Color.WHITE);
    titleView = new TextView(context);
    titleView.setTextAppearance(context, R.style.SmallText);
    titleView.setSingleLine();
    titleView.setTextColor(getResources().getColor(R.color.settings_grey));
    switchControl = new Switch(context);
    FontUtils.wrapContent(titleView);
    FontUtils.wrapContent(switchControl);
    infoButton = new ImageView(context);
    infoButton.setScaleType(ImageView.ScaleType.CENTER);
    FontUtils.wrapContent(infoButton);
    infoButton.setImageBitmap(
        BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.questionmark,
            getResources().getColor(R.color.top_bar_text_grey))
    );
    // The info button is added first, so it draws beneath the title and the switch.
    addView(infoButton);
    addView(titleView);
    addView(switchControl);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height is one circle unit whatever the parent asks; the measured width is the size from
    // widthMeasureSpec.
    int newHeightSpec = ViewDimens.getCircleUnitWidth();
    super.onMeasure(widthMeasureSpec, newHeightSpec);
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), newHeightSpec);
  }

  public Switch getSwitchControl() {
    return switchControl;
  }

  public void setInfoButtonOnClickListener(OnClickListener clickListener) {
    infoButton.setOnClickListener(clickListener);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The title keeps a left margin of one sixteenth of the width, while the switch and the info
    // button use one thirty-second.
    int sideMargin = getWidth() / 16;
    int yPos = (getHeight() - titleView.getHeight()) / 2;
    titleView.layout(sideMargin, yPos, sideMargin + titleView.getWidth(), yPos + titleView.getHeight());
    yPos = (getHeight() - switchControl.getHeight()) / 2;
    sideMargin = getWidth() / 32;
    // With a 640 px row and a 120 px switch, the switch spans 500 to 620, and a 40 px info button
    // spans 440 to 480.
    int xPos = getWidth() - switchControl.getWidth() - sideMargin;
    switchControl.layout(xPos, yPos, xPos + switchControl.getWidth(), yPos + switchControl.getHeight());
    xPos = xPos - infoButton.getMeasuredWidth() - (getWidth() / 32);
    // The info button is positioned from its measured size, while the title and switch use their
    // current laid-out size.
    yPos = (getHeight() - infoButton.getMeasuredHeight()) / 2;
    infoButton.layout(xPos, yPos, xPos + infoButton.getMeasuredWidth(),
        yPos + infoButton.getMeasuredHeight());
  }

  /**
   * Sets the left-hand label, which shows on a single line.
   */
  public void setTitle(String title) {
    this.titleView.setText(title);
  }
}
