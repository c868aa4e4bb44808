/*
 * Sets the slider view's vertical translation to each animated float value, in pixels, without
 * touching any other fragment state.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    TranslationUpdateListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float offset = (Float) animator.getAnimatedValue();
        fragment.sliderView.setTranslationY(offset);
    }
    final ContactPickerFragment fragment;
}
