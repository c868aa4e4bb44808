/*
 * Completion callback set as the face view's take-photo callback. It passes 8 to
 * notifyRingtoneChanged, the mode that PhotoCaptureListener checks.
 */
package welbebex.cord.ui.home;

import welbebex.cord.callback2.ResultListener;

class PhotoCallback extends ResultListener {
  final ProfileView owner;

  PhotoCallback(ProfileView owner) {
    this.owner = owner;
  }

  @Override
  public void onComplete() {
    // User clicks to take photo
    owner.dialerPadController.notifyRingtoneChanged(8);
  }
}
