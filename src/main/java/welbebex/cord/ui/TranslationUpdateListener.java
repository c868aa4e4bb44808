/*
 * Copies each float from the slide animator onto the confirm button's translationY, moving the
 * button on every animation frame.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

/**
 * Listener for Slide animation of button
 *
 */
class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

  TranslationUpdateListener(ChannelCreateView view) {
    this.view = view;
  }

  final ChannelCreateView view;

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    view.confirmButton.setTranslationY((Float) animation.getAnimatedValue());
  }
}
