package welbebex.cord.ui.home;

import android.view.View;

/**
 * Forwards a tap to notifyTick on the owner's dialer pad controller.
 */
class ProfileTapListener implements View.OnClickListener {
  final ProfileSettingsView owner;

  ProfileTapListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.dialerPadController.notifyTick();
  }
}
