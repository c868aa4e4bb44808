/*
 * Animator listener that copies each animated float into the target's offsetX, asks the target to
 * apply the offset, and then redraws it.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ActivityEventView target;

	ProgressUpdateListener(ActivityEventView target) {
		this.target = target;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce floats; any other value type fails this cast.
		float value = (Float) animation.getAnimatedValue();
		target.offsetX = value;
		target.applyOffset();
		target.invalidate();
	}

}
