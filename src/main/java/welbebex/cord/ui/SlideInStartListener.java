/*
 * Tracks the next button's run toward translation -height started by hideNextButton: on start it
 * hides the skip label and marks direction 1; on end it records navPosition 1, clears the flags
 * and triggers relayout.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.view.View;

class SlideInStartListener implements Animator.AnimatorListener {
	final ContactSearchView outer;

	SlideInStartListener(ContactSearchView outer) {
			this.outer = outer;
	}


	@Override
	public void onAnimationStart(Animator animation) {
		outer.skipLabel.setVisibility(View.INVISIBLE);
		outer.isAnimating = true;
		outer.animationDirection = 1;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		outer.navPosition = 1;
		outer.isAnimating = false;
		outer.animationDirection = 0;
		outer.onAnimationFinished();
	}

	@Override
	public void onAnimationCancel(Animator animation) {}

	@Override
	public void onAnimationRepeat(Animator animation) {}
}
