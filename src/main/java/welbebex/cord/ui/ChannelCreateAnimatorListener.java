/*
 * Keeps the create view's animation fields in step with the confirm button's slide animator. Start
 * marks the slide as running. End clears the running flag and sets both state fields to zero.
 */
package welbebex.cord.ui;

import android.animation.Animator;

/**
 * Tracks the state of the confirm button's slide animation.
 *
 */
class ChannelCreateAnimatorListener implements Animator.AnimatorListener {

  ChannelCreateAnimatorListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override
  public void onAnimationStart(Animator animation) {
    view.isAnimating = true;
    view.animationState = -1;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.isAnimating = false;
    view.animationState = 0;
    view.pendingState = 0;
  }

  @Override
  public void onAnimationCancel(Animator animation) {}

  @Override
  public void onAnimationRepeat(Animator animation) {}
}
