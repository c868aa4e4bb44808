/*
 * Settings row with a grey single-line title on the left and a single-line date on the right, both
 * vertically placed at the same offset. The row's height is fixed at one circle unit. setLabels
 * sets both texts, setDate changes only the date, and setTextColor recolors only the date.
 * setShowDatePickerCallback stores a callback in the public datePickerCallback field.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

/**
 * Settings row with a title on the left and a tappable date on the right. The date click goes to a
 * DateRowClickListener built on this row.
 */
public class DateRowView extends DividedFrameLayout {
  /**
   * Null until setShowDatePickerCallback is called, because the constructor never sets it.
   */
  public ResultListener datePickerCallback;

  public DateRowView(Context context) {
    this(context, null);
  }

  public DateRowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DateRowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.titleView = new TextView(context);
    titleView.setTextAppearance(context, R.style.SmallText);
    titleView.setSingleLine();
    titleView.setTextColor(getResources().getColor(R.color.settings_grey));
    FontUtils.wrapContent(titleView);
    this.dateView = new TextView(context);
    dateView.setTextAppearance(context, R.style.SmallText);
    dateView.setSingleLine();
    dateView.setTextColor(getResources().getColor(R.color.dark_text_on_color_grey));
    FontUtils.wrapContent(dateView);
    addView(titleView);
    addView(dateView);
    // The listener is given this row, so it is attached only after both text views exist and have
    // been added.
    dateView.setOnClickListener(new DateRowClickListener(this));
  }

  public TextView dateView;
  public TextView titleView;

  /**
   * Only the date text takes this color; the title keeps the settings grey set in the constructor.
   */
  public void setTextColor(int color) {
    dateView.setTextColor(color);
  }

  public void setShowDatePickerCallback(ResultListener datePickerCallback) {
    this.datePickerCallback = datePickerCallback;
  }

  public void setLabels(String title, String date) {
    this.titleView.setText(title);
    this.dateView.setText(date);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is forced to exactly one circle unit, whatever the parent asks, while width is passed
    // through unchanged.
    super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Both sides keep a margin of one sixteenth of the row width, for example 32 px on a 512 px
    // row. The date reuses the title's top offset.
    int sideMargin = getWidth() / 16;
    int yPos = (getHeight() - titleView.getHeight()) / 2;
    titleView.layout(sideMargin, yPos, sideMargin + titleView.getWidth(), yPos + titleView.getHeight());
    // The date is right-aligned: on a 512 px row with a 100 px date, xPos = 512 - 100 - 32 = 380.
    int xPos = getWidth() - dateView.getWidth() - sideMargin;
    dateView.layout(xPos, yPos, xPos + dateView.getWidth(), yPos + dateView.getHeight());
  }

  /**
   * Changes only the date text and leaves the title as it was.
   */
  public void setDate(String dateLabel) {
    this.dateView.setText(dateLabel);
  }
}
