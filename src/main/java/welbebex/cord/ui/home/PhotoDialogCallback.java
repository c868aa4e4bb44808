/*
 * Completion callback for the profile settings view that passes 8 to notifyRingtoneChanged on its
 * dialer pad controller, just as PhotoCallback does.
 */
package welbebex.cord.ui.home;

import welbebex.cord.callback2.ResultListener;

class PhotoDialogCallback extends ResultListener {
  final ProfileSettingsView owner;

  PhotoDialogCallback(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete() {
    // Start photo capture
    owner.dialerPadController.notifyRingtoneChanged(8);
  }
}
