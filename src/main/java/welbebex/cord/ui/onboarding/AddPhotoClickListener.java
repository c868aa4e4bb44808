/*
 * Uploads the photo view's social profile bitmap through its current-user controller on click, and
 * does nothing while no bitmap has been set.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

class AddPhotoClickListener
  implements View.OnClickListener {

  final OnboardingPhotoView photoView;

  AddPhotoClickListener(OnboardingPhotoView photoView) {
    this.photoView = photoView;
  }

  @Override
  public void onClick(View v) {
    if (photoView.socialProfileBitmap != null) {
      photoView.currentUserController.uploadPhoto(photoView.socialProfileBitmap);
    }
  }
}
