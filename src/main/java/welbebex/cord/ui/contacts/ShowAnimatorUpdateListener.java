/*
 * Applies each animated float value as the bottom bar's vertical translation while the bar is
 * lifted above the bottom inset.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class ShowAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RecipientPickerView view;

    ShowAnimatorUpdateListener(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.bottomBar.setTranslationY((Float) animation.getAnimatedValue());
    }
}
