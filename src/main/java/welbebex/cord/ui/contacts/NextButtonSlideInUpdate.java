/*
 * Applies each animated value as the next button's vertical offset while it slides back down out
 * of view.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class NextButtonSlideInUpdate implements ValueAnimator.AnimatorUpdateListener {
    final GroupCreateView owner;

    NextButtonSlideInUpdate(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.nextButton.setTranslationY((float)animation.getAnimatedValue());
    }
}
