/*
 * Dialer pad listener for the profile view. A recording in mode 8 replaces the face image and
 * uploads the bytes with the given token; other modes are ignored. A reset sends the profile view
 * back to the main screen.
 */
package welbebex.cord.ui.home;

import android.graphics.Bitmap;

import welbebex.cord.dialerPad.DialerPadListener;

class PhotoCaptureListener extends DialerPadListener {
  final ProfileView owner;

  PhotoCaptureListener(ProfileView owner) {
    this.owner = owner;
  }

  @Override
  public void onRecorded(Bitmap tempBitmap, byte[] bytes, int mode, String token) {
    if (mode == 8) {
      // User took photo for profile
      // Update face image
      owner.faceView.setFaceBitmapExplicit(tempBitmap);
      // Set photo for user
      owner.userController.uploadPhotoBytes(token, bytes);
    }
  }

  @Override
  public void onReset() {
    owner.showMainScreen();
  }
}
