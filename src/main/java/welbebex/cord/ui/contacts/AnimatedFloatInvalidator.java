/*
 * Copies each frame's float value into the contact picker's animatedValue field, then invalidates
 * the picker so it redraws with that value.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class AnimatedFloatInvalidator implements ValueAnimator.AnimatorUpdateListener {

    final ContactPickerFragment view;

    AnimatedFloatInvalidator(ContactPickerFragment v) {
        view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.animatedValue = (Float)(animation.getAnimatedValue());
        view.invalidate();
    }
}
