/*
 * Tracks a fade-out on the color picker page: animating is true while it runs, and at the end the
 * page is set GONE before the optional callback runs.
 */
package welbebex.cord.ui.onboarding;

import android.animation.Animator;
import android.view.View;

import welbebex.cord.callback2.ResultListener;

class ViewFadeOutListener
  implements Animator.AnimatorListener {

  final ColorPickerPage view;
  final ResultListener callback;

  ViewFadeOutListener(ColorPickerPage view, ResultListener callback) {
    this.view = view;
    this.callback = callback;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.animating = true;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.animating = false;
    view.setVisibility(View.GONE);

    // A null callback is allowed and is skipped.
    if (callback != null) {
      callback.onComplete();
    }
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
