/*
 * Maps each animation frame onto the spinner's arc according to state. State 0 grows the arc
 * clockwise from the top; state 1 keeps the end at the top while the start sweeps round.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final CircularProgressView view;

	SpinnerUpdateListener(CircularProgressView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator arg0) {
		switch (view.state) {
		case 0:
			view.startAngle = -90;
			view.sweepAngle = 360 * arg0.getAnimatedFraction();
			break;
		case 1:
			// The end stays at 270 degrees: at fraction 0.25, start is 0 and sweep is 270. Other
			// states leave the angles unchanged.
			view.startAngle = -90 + (360 * arg0.getAnimatedFraction());
			view.sweepAngle = 360 * (1 - arg0.getAnimatedFraction());
			break;
		}
		view.invalidate();
	}

}
