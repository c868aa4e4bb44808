/*
 * Per-frame update for the mic view's slide-in. The animated value sets its Y translation, and its
 * X translation eases linearly from startOffset to 0. The dim layer's alpha tracks the fraction.
 */
package welbebex.cord;

import android.animation.ValueAnimator;

class SlideInUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    final ContactManagementFragment owner;

    final float startOffset;

    SlideInUpdateListener(ContactManagementFragment parent, float offset)

    {

        this.owner = parent;

        this.startOffset = offset;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {



        float val = (Float) (animation.getAnimatedValue());

        this.owner.recordingMicView.setTranslationY(val);

        float animOffset = 1.0f - animation.getAnimatedFraction();

        float offSet = startOffset * animOffset;

        this.owner.recordingMicView.setTranslationX(offSet);

        // Alpha stays 0 for the first 30% of the animation, then rises linearly: at fraction 0.65
        // it is (0.65-0.3)/0.7 = 0.5.
        this.owner.recordingMicView.setAlpha(Math.max(0f, (animation.getAnimatedFraction() - 0.3f)/0.7f));

        this.owner.recordingDim.setAlpha(animation.getAnimatedFraction());

    }
}
