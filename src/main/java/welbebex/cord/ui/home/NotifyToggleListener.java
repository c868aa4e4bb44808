package welbebex.cord.ui.home;

import android.widget.CompoundButton;

/**
 * Passes the private-account switch state straight to requestPrivateUser on the user controller.
 */
class NotifyToggleListener implements CompoundButton.OnCheckedChangeListener {
  final ProfileSettingsView owner;

  NotifyToggleListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.currentUserController.requestPrivateUser(isChecked);
  }
}
