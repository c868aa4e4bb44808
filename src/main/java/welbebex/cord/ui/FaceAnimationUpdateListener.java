/*
 * On each frame, applies the animator's float value as both face and icon scale, passes the 0 to 1
 * fraction to the ring and requests a redraw. The casts need a float animator.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class FaceAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FaceView owner;

    FaceAnimationUpdateListener(FaceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.setFaceScale((Float) animation.getAnimatedValue());
        owner.setIconScale((Float) animation.getAnimatedValue());
        owner.scaleRing(animation.getAnimatedFraction());
        owner.invalidate();
    }
}
