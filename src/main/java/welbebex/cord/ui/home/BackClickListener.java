/*
 * Click listener that calls notifyHomePressed on the owning notifications view's dialer pad
 * controller.
 */
package welbebex.cord.ui.home;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final NotificationsView owner;

  BackClickListener(NotificationsView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.dialerPadController.notifyHomePressed();
  }
}
