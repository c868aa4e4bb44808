/*
 * Footer view on the window background, showing a large logout label with a small app name and
 * version label beneath it. Both labels are centered horizontally. The dialer pad manager is
 * looked up by name when the view is built. A click on the logout label reaches it through
 * LogoutClickListener. Measuring fixes the height at three circle units.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class LogoutView extends FrameLayout {
  /**
   * Package-visible so LogoutClickListener can reach it. It is looked up by key and cast once,
   * when the view is constructed.
   */
  DialerPadManager applicationController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

  private TextView logoutLabel;
  private TextView versionLabel;

  public LogoutView(Context context) {
    this(context, null);
  }

  public LogoutView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LogoutView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setBackgroundColor(getResources().getColor(R.color.window_bg_color));
    logoutLabel = new TextView(context);
    FontUtils.applyTypeface(logoutLabel);
    FontUtils.wrapContent(logoutLabel);
    logoutLabel.setText(getResources().getString(R.string.sett_label_logout));
    logoutLabel.setTextAppearance(context, R.style.LargeText);
    logoutLabel.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
    addView(logoutLabel);
    versionLabel = new TextView(context);
    // Stays null if the package lookup fails. The exception is only printed, and the version label
    // is then left with no text.
    PackageInfo pInfo = null;
    try {
      pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (pInfo != null) {
      String appLabel = getResources().getString(R.string.app_name);
      // The text takes the form "<app name> v<versionName>".
      versionLabel.setText(appLabel + " v" + pInfo.versionName);
    }
    FontUtils.applyTypeface(versionLabel);
    FontUtils.wrapContent(versionLabel);
    versionLabel.setTextAppearance(context, R.style.SmallText);
    versionLabel.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
    logoutLabel.setOnClickListener(new LogoutClickListener(this));
    addView(versionLabel);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height is three circle units regardless of the parent's height spec. The measured width
    // is the size from widthMeasureSpec.
    int newHeightSpec = ViewDimens.getCircleUnitWidth() * 3;
    super.onMeasure(widthMeasureSpec, newHeightSpec);
    setMeasuredDimension(
        MeasureSpec.getSize(widthMeasureSpec), newHeightSpec);

  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The logout label starts two of its own heights from the top, and the version label starts
    // two more heights below that. With a 40 px label, the tops are 80 and 160.
    int yPos = logoutLabel.getMeasuredHeight() * 2;
    int xPos = (getWidth() - logoutLabel.getMeasuredWidth()) / 2;
    logoutLabel.layout(xPos, yPos, xPos + logoutLabel.getMeasuredWidth(),
        yPos + logoutLabel.getMeasuredHeight());
    yPos += logoutLabel.getMeasuredHeight() * 2;
    xPos = (getMeasuredWidth() - versionLabel.getMeasuredWidth()) / 2;
    versionLabel.layout(xPos, yPos, xPos + versionLabel.getMeasuredWidth(),
        yPos + versionLabel.getMeasuredHeight());
  }

  /**
   * Replaces only the logout label's text; the click listener set in the constructor stays
   * attached.
   */
  public void setLabelText(String text) {
    this.logoutLabel.setText(text);
  }
}
