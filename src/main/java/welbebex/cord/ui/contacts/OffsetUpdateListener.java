/*
 * Per-frame update for the offset animation: stores the animated value, applies it as the slide
 * offset, then derives currentOffset by adding a fixed base to it and repaints.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

import welbebex.cord.CordApplication;
import welbebex.cord.ui.ViewDimens;

class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    OffsetUpdateListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        fragment.animatedOffset = (Float) valueAnimator.getAnimatedValue();

        // Apply slide offset
        fragment.applySlideOffset(fragment.animatedOffset);

        fragment.currentOffset = fragment.animatedOffset;

        if(!fragment.slidingIn) {
            // Sliding out, the base is startOffset minus half the status bar inset; sliding in, it
            // is a quarter circle unit on tablets, or two units plus half the inset elsewhere.
            fragment.currentOffset += fragment.startOffset - ViewDimens.getStatusBarInset() * 0.5f;
        } else {
            fragment.currentOffset += CordApplication.isTablet ? ViewDimens.getCircleUnitWidth()*0.25f : ViewDimens.getCircleUnitWidth()*2 + ViewDimens.getStatusBarInset() * 0.5f;
        }

        // Paint
        fragment.invalidate();
    }
    final ContactPickerFragment fragment;
}
