package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

/**
 * Per-frame update that fades the header face out while the dialer pad scale grows from 0.5 to 1
 * and its second pan value goes from 0 to 1.
 */
class ContactFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ContactDetailView threadView;

    ContactFadeUpdateListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        threadView.headerFaceView.setAlpha(1.0f - animation.getAnimatedFraction());

        // At fraction 0.4, the scale is 0.5 + 0.2 = 0.7 and the header alpha is 0.6.
        float scale = 0.5f + animation.getAnimatedFraction() * 0.5f;
        threadView.dialerPadController.notifyScaleChanged(scale);
        threadView.dialerPadController.notifyPanChanged(0.0f, animation.getAnimatedFraction());
    }
}
