/*
 * Runs the confirm callback passed to showFaceBitmap on click, then hides the photo button while
 * leaving it in the layout as invisible.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class PhotoConfirmClickListener
  implements View.OnClickListener {

  final OnboardingPhotoView photoView;
  final ResultListener onConfirm;

  PhotoConfirmClickListener(OnboardingPhotoView photoView, ResultListener onConfirm) {
    this.photoView = photoView;
    this.onConfirm = onConfirm;
  }

  @Override
  public void onClick(View v) {
    onConfirm.onComplete();
    photoView.addPhotoButton.setVisibility(View.INVISIBLE);
  }
}
