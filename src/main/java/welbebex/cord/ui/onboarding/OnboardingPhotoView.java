/*
 * Onboarding page for choosing a profile photo: a face circle in the middle, the inherited title
 * at the top, the subtitle near the bottom and a full-width action button below it. Bitmaps from
 * the dialer pad controller arrive through ProfileBitmapListener in setSocialProfileBitmap, which
 * shows them in the circle, reveals the button and hides the subtitle. The button first uploads
 * that bitmap via AddPhotoClickListener; showFaceBitmap replaces that listener with one that runs
 * a confirm callback. The dialer pad listener is registered only while the view is attached.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.FaceCircleView;
import welbebex.cord.ui.ViewDimens;

public class OnboardingPhotoView
  extends OnboardingBaseView {


  private int photoSize;
  private FaceCircleView circleFaceView;
  private Paint paint;

  /**
   * Holds the last bitmap from the dialer pad, which AddPhotoClickListener uploads; a null value
   * leaves the circle image and button state as they were.
   */
  Bitmap socialProfileBitmap;
  ActionButton addPhotoButton;

  private DialerPadListener profileListener = new ProfileBitmapListener(this);
  DialerPadManager dialerPadController;
  CurrentUserController currentUserController;


  public OnboardingPhotoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    int gap = ViewDimens.getCircleGap();

    int fgColor = getResources().getColor(R.color.dark_text_on_color_grey);
    photoSize = ViewDimens.getCircleUnitWidth() * 2;

    addPhotoButton = new ActionButton(context);

    addPhotoButton.setButtonColor(Color.WHITE);
    // Stays hidden until a bitmap arrives or showAddButton is called.
    addPhotoButton.setVisibility(View.INVISIBLE);
    titleText.setText(R.string.ob_inst_add_photo);
    subtitleText.setText(R.string.ob_assur_add_photo);

    dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);

    circleFaceView = new FaceCircleView(context);
    // PhotoTouchListener passes a released touch on the face circle to the dialer pad controller.
    circleFaceView.setOnTouchListener(new PhotoTouchListener(this));
    this.addView(circleFaceView);


    this.addView(addPhotoButton);
    addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));
  }

  public OnboardingPhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OnboardingPhotoView(Context context) {
    this(context, null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    return super.onTouchEvent(event);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    getWindowVisibleDisplayFrame(windowFrame);
    int measuredHeight = windowFrame.height() - sidePadding;
    // A sixteenth of the usable height separates the subtitle from the bottom edge, e.g. 1600 px
    // gives 100 px.
    int itemHeightContribution = measuredHeight / 16;

    // Centers the face circle within the usable height and the full width.
    int faceTop = (measuredHeight - circleFaceView.getHeight()) / 2;
    int faceLeft = (getWidth() - circleFaceView.getWidth()) / 2;
    circleFaceView.layout(faceLeft, faceTop, faceLeft + circleFaceView.getWidth(), faceTop + circleFaceView.getHeight());

    int titleLeft = (getWidth() - titleText.getWidth()) / 2;
    titleText.layout(
      titleLeft,
      0,
      titleLeft + titleText.getWidth(),
      0 + titleText.getHeight());


    int subTitleTop = windowFrame.height() - sidePadding - itemHeightContribution - subtitleText.getHeight();
    int subTitleLeft = (getWidth() - subtitleText.getWidth()) / 2;
    subtitleText.layout(subTitleLeft,
      subTitleTop,
      subTitleLeft + subtitleText.getWidth(),
      subTitleTop + subtitleText.getHeight());

    // The button ends at the usable bottom edge, one circle unit above the bottom of the visible
    // frame.
    int buttonTop = windowFrame.height() - (sidePadding + addPhotoButton.getMeasuredHeight());

    addPhotoButton.layout(0,
      buttonTop,
      getWidth(),
      buttonTop + addPhotoButton.getMeasuredHeight());

  }

  /**
   * Uses GONE, while the other paths switch the button between VISIBLE and INVISIBLE.
   */
  public void hideAddButton() {
    if (addPhotoButton != null) {
      addPhotoButton.setVisibility(GONE);
    }
  }

  public void showFaceBitmap(Bitmap bitmap, final ResultListener onConfirm) {
    if (bitmap != null) {
      circleFaceView.setCircleFaceBitmap(bitmap);
      addPhotoButton.setVisibility(View.VISIBLE);
      subtitleText.setVisibility(INVISIBLE);
      // Replaces the upload listener, so later clicks run onConfirm instead of uploading; a null
      // bitmap only hides the button and keeps the previous listener.
      addPhotoButton.setOnClickListener(new PhotoConfirmClickListener(this, onConfirm));
    } else {
      addPhotoButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Only the button takes the page color, with the confirm label as its text.
   */
  public void setColor(int color) {
    addPhotoButton.setTextAndColor(getResources().getString(R.string.ob_confirm_photo_ok), color);
  }
  /**
   * Shows the add photo button.
   */
  public void showAddButton() {
    addPhotoButton.setVisibility(View.VISIBLE);
  }

  public void setSocialProfileBitmap(Bitmap bitmap) {
    socialProfileBitmap = bitmap;
    if (bitmap != null) {
      circleFaceView.setCircleFaceBitmap(bitmap);
      addPhotoButton.setVisibility(View.VISIBLE);
      subtitleText.setVisibility(INVISIBLE);
    }
  }

  @Override
  public void subscribe() {
    dialerPadController.addListener(profileListener);
  }

  @Override
  public void unsubscribe() {
    dialerPadController.removeListener(profileListener);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    subscribe();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unsubscribe();
  }
}
