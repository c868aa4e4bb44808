/*
 * Passes bitmaps announced by the dialer pad controller to the photo page's
 * setSocialProfileBitmap, which displays non-null ones and reveals the button.
 */
package welbebex.cord.ui.onboarding;

import android.graphics.Bitmap;

import welbebex.cord.dialerPad.DialerPadListener;

class ProfileBitmapListener
  extends DialerPadListener {

  final OnboardingPhotoView photoView;

  ProfileBitmapListener(OnboardingPhotoView photoView) {
    this.photoView = photoView;
  }

  @Override
  public void onBitmap(Bitmap bitmap) {
    photoView.setSocialProfileBitmap(bitmap);
  }
}
