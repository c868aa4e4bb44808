/*
 * Sits on the last button's fan-in animation. When it starts, it marks the fan as transitioning.
 * When it ends, it hides the whole overlay, rebuilds all four animators as fan-out ones with the
 * same angles and delays, hands the end role back to startFanListener and marks the fan closed.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.view.View;

class FanOutEndListener implements Animator.AnimatorListener {

    final FilterFanView owner;

    FanOutEndListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.transitioning = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE hides the overlay itself, not only the buttons.
        owner.setVisibility(View.GONE);
        owner.playAnimator.removeListener(owner.showFanListener);
        owner.playAnimator = owner.createFanOutAnimator(owner.playButton, 150);
        owner.playAnimator.addListener(owner.showFanListener);

        owner.oneAnimator = owner.createFanOutAnimator(owner.oneButton, 110);
        owner.oneAnimator.setStartDelay(50);

        owner.twoAnimator = owner.createFanOutAnimator(owner.twoButton, 70);
        owner.twoAnimator.setStartDelay(100);

        // Detaches from the old animator before replacing it, so the two end listeners alternate
        // on each toggle.
        owner.threeAnimator.removeListener(this);
        owner.threeAnimator = owner.createFanOutAnimator(owner.threeButton, 30);
        owner.threeAnimator.setStartDelay(150);
        owner.threeAnimator.addListener(owner.startFanListener);

        // Clearing both flags lets expandFan and the dialer listener open the fan again.
        owner.transitioning = false;
        owner.fanFinished = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
