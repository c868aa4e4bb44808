package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

/**
 * Per-frame update that fades the header face in while the dialer pad scale shrinks from 1 to 0.5,
 * the reverse of the fade listener.
 */
class ContactScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ContactDetailView threadView;

    ContactScaleUpdateListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        threadView.headerFaceView.setAlpha(animation.getAnimatedFraction());

        // At fraction 0.4, the scale is 1 - 0.2 = 0.8 and the header alpha is 0.4.
        float scale = 1.0f - animation.getAnimatedFraction() * 0.5f;
        threadView.dialerPadController.notifyScaleChanged(scale);
    }
}
