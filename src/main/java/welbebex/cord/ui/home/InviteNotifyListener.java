/*
 * Switch listener that passes the channel-invite switch's new state straight to the owning
 * notifications view's notifications controller.
 */
package welbebex.cord.ui.home;

import android.widget.CompoundButton;

class InviteNotifyListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationsView owner;

  InviteNotifyListener(NotificationsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.notificationsController.setShouldNotifyChannelInvite(isChecked);
  }
}
