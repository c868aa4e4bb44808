/*
 * Base frame for the onboarding pages: it reads the default display's metrics, creates a white
 * large-style title and a grey small-style subtitle, both centered, wrap-content and limited in
 * width, and adds them as children. Subclasses set the texts, place the children in their own
 * onLayout, and reuse windowFrame and sidePadding there. The refresh, resetSelection, subscribe
 * and unsubscribe hooks are empty here; the phone and photo pages override subscribe and
 * unsubscribe to attach listeners while they are in a window.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class OnboardingBaseView
  extends FrameLayout
  implements ConversationCallbacks {

  private DisplayMetrics displayMetrics;
  protected TextView titleText;
  protected TextView subtitleText;
  protected Rect windowFrame;
  protected int sidePadding;

  public OnboardingBaseView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

    displayMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displayMetrics);

    sidePadding = ViewDimens.getCircleUnitWidth();

    titleText = new TextView(context);
    // The width cap is the screen width minus half a circle unit, e.g. a 1080 px screen with a 120
    // px unit gives 1020 px.
    titleText.setMaxWidth(displayMetrics.widthPixels - sidePadding / 2);
    titleText.setGravity(Gravity.CENTER);
    titleText.setTextAppearance(context, R.style.LargeText);
    FontUtils.applyTypeface(titleText);
    titleText.setTextColor(Color.WHITE);
    FontUtils.wrapContent(titleText);
    this.addView(titleText);

    subtitleText = new TextView(context);
    subtitleText.setMaxWidth(displayMetrics.widthPixels - sidePadding / 2);
    subtitleText.setGravity(Gravity.CENTER);
    subtitleText.setTextAppearance(context, R.style.SmallText);

    FontUtils.applyTypeface(subtitleText);
    subtitleText.setTextColor(getResources().getColor(R.color.dark_text_on_color_grey));
    FontUtils.wrapContent(subtitleText);
    this.addView(subtitleText);

    // Filled by subclasses through getWindowVisibleDisplayFrame during each layout pass.
    windowFrame = new Rect();
  }
  protected void styleSmallText(TextView tv) {
    tv.setGravity(Gravity.CENTER);
    tv.setTextAppearance(getContext(), R.style.SmallText);
    FontUtils.applyTypeface(tv);
    tv.setTextColor(getResources().getColor(R.color.dark_text_on_color_grey));
    FontUtils.wrapContent(tv);
  }

  @Override
  public void refresh() {

  }

  public void resetSelection() {

  }

  public void subscribe() {

  }

  public void unsubscribe() {

  }
}
