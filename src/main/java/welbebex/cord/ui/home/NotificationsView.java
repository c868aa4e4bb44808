/*
 * Notification settings screen with a nav bar, which has a back button and a title, and up to five
 * white switch rows, each labelled. Each switch is preset from the notifications controller and
 * gets its own listener, which writes its new state back to the same controller. The back button
 * goes through BackClickListener to the dialer pad manager. On tablets the invite row is never
 * added or laid out, and the first row starts at zero instead of below the nav bar.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;

/**
 * Notification settings screen with one switch row per notification type.
 */
public class NotificationsView extends NavBarContainer {
  /**
   * The nav bar and each row are one circle unit tall. The value is read once, when the view is
   * constructed.
   */
  private final int rowHeight = ViewDimens.getCircleUnitWidth();

  /**
   * Package-visible so the five switch listeners can reach it.
   */
  NotificationHelper notificationsController =
      (NotificationHelper) CordApplication.getController("notificationsController");
  private CurrentUserController userController =
        (CurrentUserController) CordApplication.getController("currentUserController");

  /**
   * Package-visible so BackClickListener can reach it.
   */
  DialerPadManager dialerPadController =
        (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

  private SettingRow newMessageRow;
  private SettingRow favoriteRow;
  private SettingRow friendRow;
  private SettingRow birthdayRow;
  private SettingRow inviteRow;

  public NotificationsView(Context context) {
    this(context, null);
  }

  public NotificationsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NotificationsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    NavBar bar = getNavBar();
    // The nav bar takes the user's level as its color only when a current user exists; otherwise
    // it keeps its default.
    if (userController.hasCurrentUser()) {
      bar.setUserColor(userController.getCurrentUser().getLevel());
    }
    setBackgroundColor(getResources().getColor(R.color.window_bg_color));
    bar.showBackButton();
    bar.setNavbarType(4);
    bar.applyTitleStyle();
    bar.getTitleTextView().setText(getResources().getString(R.string.label_notifications));
    bar.setBackButtonOnClickListener(new BackClickListener(this));
    newMessageRow = new SettingRow(context);
    newMessageRow.setBackgroundColor(Color.WHITE);
    favoriteRow = new SettingRow(context);
    favoriteRow.setBackgroundColor(Color.WHITE);
    friendRow = new SettingRow(context);
    friendRow.setBackgroundColor(Color.WHITE);
    birthdayRow = new SettingRow(context);
    birthdayRow.setBackgroundColor(Color.WHITE);
    inviteRow = new SettingRow(context);
    inviteRow.setBackgroundColor(Color.WHITE);
    newMessageRow.setLabel(getResources().getString(R.string.label_notification_detail_new_message));
    favoriteRow.setLabel(getResources().getString(R.string.label_notification_details_favorite));
    friendRow.setLabel(getResources().getString(R.string.label_notification_details_friend_joined));
    birthdayRow.setLabel(getResources().getString(R.string.label_notification_details_friend_birthday));
    inviteRow.setLabel(getResources().getString(R.string.label_invite_to_channel));
    addView(newMessageRow);
    addView(favoriteRow);
    addView(friendRow);
    addView(birthdayRow);
    // On tablets the invite row is still created and wired below, but it is not added, so it never
    // shows.
    if (!CordApplication.isTablet) {
      addView(inviteRow);
    }
    addHorizontalShadow();
    // Each switch is set from the stored value before its listener is attached, so presetting the
    // switches writes nothing back to the controller.
    newMessageRow.getSwitchControl().setChecked(notificationsController.shouldNotifyNewMessages());
    newMessageRow.getSwitchControl().setOnCheckedChangeListener(new MessageNotifyListener(this));
    favoriteRow.getSwitchControl().setChecked(notificationsController.shouldNotifyFavorite());
    favoriteRow.getSwitchControl().setOnCheckedChangeListener(new FavoriteNotifyListener(this));
    friendRow.getSwitchControl().setChecked(notificationsController.shouldNotifyFriendJoined());
    friendRow.getSwitchControl().setOnCheckedChangeListener(new FriendNotifyListener(this));
    birthdayRow.getSwitchControl().setChecked(notificationsController.shouldNotifyFriendBirthday());
    birthdayRow.getSwitchControl().setOnCheckedChangeListener(new BirthdayNotifyListener(this));
    inviteRow.getSwitchControl().setChecked(notificationsController.shouldNotifyChannelInvite());
    inviteRow.getSwitchControl().setOnCheckedChangeListener(new InviteNotifyListener(this));
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The nav bar and the rows are laid out with offsets from zero.
    getNavBar().layout(0, 0, getMeasuredWidth(), rowHeight);
    // Rows stack one circle unit apart under the nav bar. With a 100 px unit on a phone, the five
    // rows start at 100, 200, 300, 400 and 500.
    int yPos = rowHeight;
    if (CordApplication.isTablet) {
      // On tablets the first row starts at zero, so the four rows end at four units.
      yPos = 0;
    }
    newMessageRow.layout(0, yPos, getWidth(), yPos + rowHeight);
    yPos += rowHeight;
    favoriteRow.layout(0, yPos, getWidth(), yPos + rowHeight);
    yPos += rowHeight;
    friendRow.layout(0, yPos, getWidth(), yPos + rowHeight);
    yPos += rowHeight;
    birthdayRow.layout(0, yPos, getWidth(), yPos + rowHeight);
    yPos += rowHeight;
    // This matches the constructor: the invite row is laid out only where it was added.
    if (!CordApplication.isTablet) {
      inviteRow.layout(0, yPos, getWidth(), yPos + rowHeight);
    }
    // The shadow is placed after the rows, across the full width.
    layoutHorizontalShadow(getWidth());
  }

}
