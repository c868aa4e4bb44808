/*
 * Switch listener that passes the friend-joined switch's new state straight to the owning
 * notifications view's notifications controller.
 */
package welbebex.cord.ui.home;

import android.widget.CompoundButton;

class FriendNotifyListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationsView owner;

  FriendNotifyListener(NotificationsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.notificationsController.setShouldNotifyFriendJoined(isChecked);
  }
}
