/*
 * Switch listener that passes the new-message switch's new state straight to the owning
 * notifications view's notifications controller.
 */
package welbebex.cord.ui.home;

import android.widget.CompoundButton;

class MessageNotifyListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationsView owner;

  MessageNotifyListener(NotificationsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.notificationsController.setShouldNotifyNewMessages(isChecked);
  }
}
