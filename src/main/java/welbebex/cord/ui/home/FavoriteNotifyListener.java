/*
 * Switch listener that passes the favorite switch's new state straight to the owning notifications
 * view's notifications controller.
 */
package welbebex.cord.ui.home;

import android.widget.CompoundButton;

class FavoriteNotifyListener implements CompoundButton.OnCheckedChangeListener {
  final NotificationsView owner;

  FavoriteNotifyListener(NotificationsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.notificationsController.setShouldNotifyFavorite(isChecked);
  }
}
