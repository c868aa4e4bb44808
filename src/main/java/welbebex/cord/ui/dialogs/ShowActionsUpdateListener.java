/*
 * Fades the three action rows in together while the show animation runs.
 */
package welbebex.cord.ui.dialogs;

import android.animation.ValueAnimator;

class ShowActionsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MessageActionsLayout layout;

    ShowActionsUpdateListener(MessageActionsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha follows the fraction: at 0.4 each row has alpha 0.4, even if the rows were partly
        // visible at the start.
        layout.forwardView.setAlpha(animation.getAnimatedFraction());
        layout.shareView.setAlpha(animation.getAnimatedFraction());
        layout.flagView.setAlpha(animation.getAnimatedFraction());
    }
}
