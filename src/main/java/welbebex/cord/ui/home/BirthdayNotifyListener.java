/*
 * Switch listener that passes the friend-birthday switch's new state straight to the owning
 * notifications view's notifications controller.
 */
package welbebex.cord.ui.home;

import android.widget.CompoundButton;

class BirthdayNotifyListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationsView owner;

  BirthdayNotifyListener(NotificationsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.notificationsController.setShouldNotifyFriendBirthday(isChecked);
  }

}
