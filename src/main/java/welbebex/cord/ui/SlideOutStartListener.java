/*
 * Tracks the next button's run toward translation 0 started by animateNextButton: on start it
 * hides the skip label and marks direction -1; on end it records navPosition 0, clears the flags
 * and triggers relayout.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.view.View;

class SlideOutStartListener implements Animator.AnimatorListener {
	final ContactSearchView outer;

	SlideOutStartListener(ContactSearchView outer) {
			this.outer = outer;
	}


	@Override
	public void onAnimationStart(Animator animation) {
		outer.skipLabel.setVisibility(View.INVISIBLE);
		outer.isAnimating = true;
		outer.animationDirection = -1;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		outer.navPosition = 0;
		outer.isAnimating = false;
		outer.animationDirection = 0;
		outer.onAnimationFinished();
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
