/*
 * Consumes down and up touches on the face circle and, on release, calls notifyRingtoneChanged(0)
 * on the page's dialer pad controller; other actions return false.
 */
package welbebex.cord.ui.onboarding;

import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener
  implements android.view.View.OnTouchListener {

  final OnboardingPhotoView photoView;

  PhotoTouchListener(OnboardingPhotoView photoView) {
    this.photoView = photoView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean retval = true;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Claiming the down event is what lets the later up event reach this listener.
        break;
      case MotionEvent.ACTION_UP:
        photoView.dialerPadController.notifyRingtoneChanged(0);
        break;
      default:
        retval = false;
        break;
    }

    return retval;
  }
}
