package welbebex.cord.ui.home;

import android.view.View;

/**
 * Forwards a tap to notifyTick_ on the owner's dialer pad controller, which shows the private
 * account info.
 */
class ProfileTapListener implements View.OnClickListener {
  final ProfileSettingsView owner;

  ProfileTapListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.dialerPadController.notifyTick_();
  }
}
