/*
 * Copies each animated value into the next button's vertical translation during the run started by
 * animateNextButton.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class SlideOutUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
	final ContactSearchView outer;

	SlideOutUpdateListener2(ContactSearchView outer) {
		this.outer = outer;
	}


	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		outer.nextButton.setTranslationY((Float)animation.getAnimatedValue());
	}
}
