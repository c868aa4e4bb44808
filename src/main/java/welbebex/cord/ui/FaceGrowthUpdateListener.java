/*
 * Drives the face's grow animation frame by frame. The animated value sets the face and icon
 * scale. Values up to 1 also shrink the background and reset the ring, and values above 1 grow the
 * ring.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class FaceGrowthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FaceView owner;

    FaceGrowthUpdateListener(FaceView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();

        // Scale is clamped at 1 for an unattempted message or inside a single message
        float max = f;
        // && binds tighter than ||, so being inside a single message clamps the scale regardless
        // of preview or attempts.
        if (!owner.previewFace && owner.message != null && owner.message.getAttempts() == 0 || owner.isInSingleMessage()) {
            max = Math.max(1, f);
        }
        owner.setFaceScale(max);
        owner.setIconScale(max);

        if (f <= 1) {
            // Maps 0.8 to 2/3 and 1 to 1 linearly; for example, f = 0.9 gives 0.8333.
            float scale = 0.6666667f + (f - 0.8f) / 0.19999999f * 0.3333333f;

            if (!owner.previewFace && owner.message != null && owner.message.getAttempts() == 0 || owner.isInSingleMessage()) {
                // In the clamped cases the background never drops below the value reached at f =
                // 0.9.
                scale = Math.max(0.8333333f, scale);
            }

            owner.setBackgroundScale(scale);

            owner.scaleRing(0);
            // The growth state is set only on entering this range, not on every frame.
            if (owner.growthState != -2) {
                owner.setGrowthState(-2);
            }
        } else {
            // Ring progress climbs from 0 to 1 as f goes from 1 to 1.1; for example, 1.05 gives
            // 0.5.
            owner.scaleRing((f - 1)/.1f);
        }
        owner.invalidate();
    }
}
