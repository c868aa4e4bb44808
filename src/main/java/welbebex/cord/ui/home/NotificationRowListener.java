/*
 * Click listener on the profile view's notification row; each click calls notifyBackPressed on the
 * view's dialer pad controller.
 */
package welbebex.cord.ui.home;

import android.view.View;

class NotificationRowListener implements View.OnClickListener {
  final ProfileView owner;

  NotificationRowListener(ProfileView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.dialerPadController.notifyBackPressed();
  }
}
