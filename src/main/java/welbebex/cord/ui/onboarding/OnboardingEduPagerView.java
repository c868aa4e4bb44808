/*
 * Shows one education page: an icon above a centered grey description, both filled by setContent
 * from resource ids. onMeasure caps the text at 80% of the offered width before the frame measures
 * its children. onLayout then places both children by hand, shrinking the icon proportionally when
 * the page is too short and centering the icon-plus-text block vertically.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class OnboardingEduPagerView
  extends FrameLayout {
  private int margin;

  public OnboardingEduPagerView(Context context) {
    this(context, null);
  }

  public OnboardingEduPagerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private TextView descriptionText;
  private ImageView iconView;

  private String tag = "OBEduPagerView";

  static private int contentPaddingDp = 40;

  public OnboardingEduPagerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    iconView = new ImageView(context);

    FontUtils.wrapContent(iconView);

    descriptionText = new TextView(context);
    descriptionText.setTextAppearance(context, R.style.SmallText);
    descriptionText.setTextColor(getResources().getColor(R.color.dark_text_on_color_grey));

    descriptionText.setGravity(Gravity.CENTER);
    FontUtils.wrapContent(descriptionText);
    FontUtils.applyTypeface(descriptionText);

    this.addView(iconView);
    this.addView(descriptionText);

    // The gap reserved below the icon is half a circle unit plus a sixteenth, e.g. a 128 px unit
    // gives 64 + 8 = 72 px.
    margin = ( ViewDimens.getCircleUnitWidth() / 2 ) + ViewDimens.getCircleUnitWidth() / 16;

  }

  public void setContent(int icon, int description) {
    iconView.setImageResource(icon);
    descriptionText.setText(description);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    int mSize = MeasureSpec.getSize(widthSpec);
    // This must run before super.onMeasure so the text is measured with the new cap, e.g. 1000 px
    // wide gives 800 px.
    descriptionText.setMaxWidth(mSize * 8 / 10);


    super.onMeasure(widthSpec, heightSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int maxHeight = getHeight();
    int maxWidth = getWidth();
    int initialIconHeight = iconView.getHeight();
    int initialIconWidth = iconView.getWidth();
    int smallText = ViewDimens.getCircleUnitWidth() * 3 / 4;
    // Converts 40 dp to pixels with rounding, e.g. density 2.0 gives 80 px.
    int padding = (int)(contentPaddingDp * CordApplication.density + 0.5f);

    int finalIconHeight;
    int finalIconWidth= initialIconWidth;
    // Check if the screen cannot display the icon we want.
    if (maxHeight < (initialIconHeight + smallText + margin)) {
      // Shrinks the icon to what is left after padding on both sides, the text allowance and the
      // margin, keeping its aspect ratio; e.g. 500 px height, 80 px padding, 96 px text and a 72
      // px margin leave 172 px for a 400 px icon, a ratio of 0.43.
      finalIconHeight = maxHeight - padding*2 - smallText - margin;
      float widthRatio = (float) finalIconHeight / (float) initialIconHeight;
      finalIconWidth = (int)(initialIconWidth * widthRatio);
    } else {
      finalIconHeight = initialIconHeight;
    }

    // center the icon and message vertically.
    int freeHeight = maxHeight - ( finalIconHeight + smallText + margin);
    int message_margin = maxHeight / 16;
    // Make sure that the margin between the text and the icon does not force the icon out of bounds.
    message_margin = Math.max(0,Math.min(message_margin, freeHeight));
    int centeringMargin = freeHeight / 2;
    int iconLeftX = (maxWidth - finalIconWidth) / 2;
    iconView.layout(iconLeftX, centeringMargin, iconLeftX + finalIconWidth, centeringMargin + finalIconHeight);

    int messageY = centeringMargin + finalIconHeight + message_margin;
    int messageLeft = (maxWidth - descriptionText.getMeasuredWidth()) / 2;

    descriptionText.layout(messageLeft,
      messageY,
      messageLeft + descriptionText.getMeasuredWidth(),
      messageY+ descriptionText.getMeasuredHeight());
  }

  public ImageView getIconView() {
    return iconView;
  }

  /**
   * This only replaces the field; the view added in the constructor stays a child, and the passed
   * view is not added.
   */
  public void setIconView(ImageView iconView) {
    this.iconView = iconView;
  }

  public TextView getDescriptionText() {
    return descriptionText;
  }

  public void setDescriptionText(TextView descriptionText) {
    this.descriptionText = descriptionText;
  }
}
