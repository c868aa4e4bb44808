/*
 * Update listener whose animator must produce Float values; each frame's value is cast, stored in
 * lineStartY and followed by invalidate.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

/**
 * Animates lineStartY and redraws every frame.
 */
class ThreadAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ContactDetailView threadView;

    ThreadAlphaUpdateListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // An animated value that is not a Float would throw ClassCastException here.
        threadView.lineStartY = (Float) animation.getAnimatedValue();
        threadView.invalidate();
    }
}
