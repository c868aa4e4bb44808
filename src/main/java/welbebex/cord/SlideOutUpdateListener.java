/*
 * Per-frame update for the slide-out. The animated value sets the mic view's Y translation, and
 * the dim layer shifts by the fraction times translationDistance.
 */
package welbebex.cord;

import android.animation.ValueAnimator;

class SlideOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ContactManagementFragment owner;

    final float translationDistance;

    SlideOutUpdateListener(ContactManagementFragment parent, float distance)

    {

        this.owner = parent;

        this.translationDistance = distance;

    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float val = (Float) (animation.getAnimatedValue());

        this.owner.recordingMicView.setTranslationY(val);

        // 1.4285715 is 1/0.7, so the mic view fades over the first 70% of the animation. At
        // fraction 0.35 alpha is 0.5, and past 0.7 it is clamped at 0.
        this.owner.recordingMicView.setAlpha(Math.max(1.0f - (animation.getAnimatedFraction() * 1.4285715f), 0f));

        this.owner.recordingDim.setTranslationY(this.translationDistance * animation.getAnimatedFraction());

    }
}
