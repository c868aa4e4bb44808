/*
 * Click listener for the logout label; each click calls notifyCallStarted on the logout view's
 * dialer pad manager.
 */
package welbebex.cord.ui.home;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
  final LogoutView owner;

  LogoutClickListener(LogoutView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.applicationController.notifyCallStarted();
  }
}
