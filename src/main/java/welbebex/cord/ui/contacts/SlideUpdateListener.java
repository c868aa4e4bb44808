/*
 * Applies each animated float value directly as the slider view's vertical translation in pixels,
 * touching no other fragment state.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    SlideUpdateListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float offset = (Float) animator.getAnimatedValue();
        fragment.sliderView.setTranslationY(offset);
    }
    final ContactPickerFragment fragment;
}
