/*
 * Fades the three action rows out together while the hide animation runs.
 */
package welbebex.cord.ui.dialogs;

import android.animation.ValueAnimator;

class HideActionsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MessageActionsLayout layout;

    HideActionsUpdateListener(MessageActionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha comes from the fraction, not the animated value: at fraction 0.25 the alpha is
        // 0.75, whatever the start alpha was.
        layout.forwardView.setAlpha(1f-animation.getAnimatedFraction());
        layout.shareView.setAlpha(1f-animation.getAnimatedFraction());
        layout.flagView.setAlpha(1f-animation.getAnimatedFraction());
    }
}
