/*
 * Profile screen with a nav bar and, inside a scroll view, a ProfileSettingsView whose face view
 * shows the user. Its own user, color and photo listeners, and those of the settings view, are
 * registered on attach and removed on detach, so events arrive only while the view is attached to
 * a window. refresh pulls the current user and color from the controllers. setUserColor stores the
 * color as hex on the user data and pushes it to the nav bar and the face view. On tablets the
 * scroll view fills the whole view with no top margin.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

/**
 * Profile content view with a scrolling settings view below the nav bar.
 */
public class ProfileView extends NavBarContainer implements ConversationCallbacks {
  private ProfileSettingsView settingsView;
  private ScrollView scrollView;
  /**
   * Taken from the settings view at construction. It is package-visible for PhotoCaptureListener.
   */
  FaceView faceView;
  private UserData userData;
  /**
   * Parsed from the user data's profile URL field by setUserData, or set directly by setUserColor.
   */
  private int userColor5;
  // Visible window frame, refreshed on each layout
  private Rect visibleFrame;

  /**
   * Each listener is created once, so the same instance is added on attach and removed on detach.
   */
  private UserListener userListener = new ProfileUserListener(this);
  private ColorPickerListener colorListener = new ColorListener(this);
  private DialerPadListener photoListener = new PhotoCaptureListener(this);

  /**
   * Package-visible so PhotoCallback, NotificationRowListener and the other listeners can reach
   * it.
   */
  DialerPadManager dialerPadController =
      (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
  CurrentUserController userController =
        (CurrentUserController) CordApplication.getController("currentUserController");
  private ColorPickerModel colorController =
      (ColorPickerModel) CordApplication.getController("colorController");

  public ProfileView(Context context) {
    this(context, null);
  }

  public ProfileView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProfileView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    NavBar bar = getNavBar();
    settingsView = new ProfileSettingsView(context);
    setNavbarType(3);
    scrollView = new ScrollView(context);
    FontUtils.matchParent(scrollView);
    FrameLayout.LayoutParams paramsCopy = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
    // On tablets the scroll view gets no top margin; on phones its top margin is one circle unit,
    // which leaves room for the nav bar.
    if (CordApplication.isTablet) {
      bar.setTranslationY(-bar.getHeight());
      paramsCopy.setMargins(0, 0, 0, 0);
    } else {
      paramsCopy.setMargins(0, getCircleUnitWidth(), 0, 0);
    }
    scrollView.setLayoutParams(paramsCopy);
    addView(scrollView);
    faceView = settingsView.getFaceView();
    settingsView.getFaceView().setAllowPlayback(false);
    // Tablets bind a 7 second message to the face view
    if (CordApplication.isTablet) {
      SyncMessage message = new SyncMessage();
      message.setDurationMs(7000L);
      faceView.bindMessage(message, false);
    }
    // Taps on the face view's photo action go through PhotoCallback to the dialer pad controller.
    faceView.setTakePhotoCallback(new PhotoCallback(this));
    scrollView.addView(settingsView);
    visibleFrame = new Rect();
    settingsView.getNotificationRow().setOnClickListener(new NotificationRowListener(this));
    settingsView.getFavoritesRow().setOnClickListener(new SearchEndedClickListener(this));
  }

  public void showMainScreen() {
    // Does nothing unless isOnscreenHorizontal returns true. Otherwise the upcoming page is set to
    // MAIN before the slide-out starts, and on tablets notifyKeypadReady is also called.
    if (isOnscreenHorizontal()) {
      dialerPadController.setUpcomingPage(DialerPage.MAIN);
      if (CordApplication.isTablet) {
        dialerPadController.notifyKeypadReady();
      }
      slideOut(new ShowMainScreenCallback(this));
    }
  }

  public void setUserData(UserData userData, boolean force) {
    // Null user data is ignored, and the previous data and color are kept.
    if (userData == null) {
      return;
    }
    this.userData = userData;
    faceView.setUserData(userData);
    userColor5 = BitmapUtils.parseColor(userData.getProfileUrl());
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes every listener that registerListeners added on attach.
    unregisterListeners();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    registerListeners();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    getWindowVisibleDisplayFrame(visibleFrame);
    if (CordApplication.isTablet) {
      // On tablets the nav bar is not laid out, and the scroll view starts at the top.
      scrollView.layout(0, 0, getWidth(), getHeight());
    } else {
      getNavBar().layout(0, 0, getWidth(), getCircleUnitWidth());
      // On phones the scroll view starts below the nav bar plus the status bar inset. With a 100
      // px unit and a 24 px inset, it spans from 124 px to the bottom.
      scrollView.layout(0, getCircleUnitWidth() + ViewDimens.getStatusBarInset(), getWidth(), getHeight());
    }
  }

  public void setUserColor(int userColor5) {
    this.userColor5 = userColor5;
    setNavbarColor(userColor5);
    if (userData != null) {
      // Keeps the user data in step: the color is stored as a hex string in the profile URL field,
      // and setUserData then parses it back into userColor5.
      userData.setProfileUrl(BitmapUtils.colorToHex(userColor5));
      setUserData(userData, false);
    }
    // The face view is null-checked because this method can run whenever it is called, independent
    // of construction order.
    if (faceView != null) {
      faceView.setUserColorExplicit(this.userColor5);
    }
  }

  public void setUserName (UserData userData) {
    // Forwards the data with force set to true.
    setUserData(userData, true);
  }

  /**
   * Called from onAttachedToWindow. Each add here is paired with a remove in unregisterListeners,
   * so both lists must change together.
   */
  public void registerListeners() {
    settingsView.registerListeners();
    dialerPadController.addListener(photoListener);
    userController.addListener(userListener);
    colorController.addListener(colorListener);
  }

  public void unregisterListeners() {
    settingsView.unregisterListeners();
    dialerPadController.removeListener(photoListener);
    userController.removeListener(userListener);
    colorController.removeListener(colorListener);
  }

  @Override
  public void refresh() {
    // Without a current user, only the settings view is refreshed. With one, the user data is set
    // before the color, so setUserColor writes onto the new data.
    if (userController.hasCurrentUser()) {
      setUserData(userController.getCurrentUser(), true);
      setUserColor(colorController.getColor());
    }
    settingsView.refresh();
  }
}
