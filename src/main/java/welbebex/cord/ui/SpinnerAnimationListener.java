package welbebex.cord.ui;

import android.animation.ValueAnimator;

/*
 *  Spinner's arc animation occurs in two states. State 0 grows the arc from the top to a full circle.
 *  State 1 rotates the arc's start around the circle while shrinking it.
 */
class SpinnerAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinnerView view;

    SpinnerAnimationListener(SpinnerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Any other state leaves the angles as they are but still redraws.
        switch (view.animationState) {
            case 0:
                // Grow the arc from the top by increasing the sweep angle.
                view.arcStartAngle = -90;
                // E.g. fraction 0.5 -> a half circle from the top.
                view.arcSweepAngle = animation.getAnimatedFraction() * 360;
                break;
            case 1:
                // Rotate the start angle while shrinking the sweep.
                view.arcStartAngle = -90 + animation.getAnimatedFraction() * 360;
                view.arcSweepAngle = (1f - animation.getAnimatedFraction()) * 360;
                break;
        }

        view.invalidate();
    }
}
