/*
 * Tracks a fade-in on the color picker page: the animating flag is set when it starts and cleared
 * when it ends.
 */
package welbebex.cord.ui.onboarding;

import android.animation.Animator;
import android.view.View;

class ViewFadeInListener
  implements Animator.AnimatorListener {

  final ColorPickerPage view;

  ViewFadeInListener(ColorPickerPage view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.animating = true;
    // The page is made visible at the start so the animation is seen from its first frame.
    view.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.animating = false;
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
