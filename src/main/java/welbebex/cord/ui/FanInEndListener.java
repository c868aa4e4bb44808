/*
 * Runs when the staggered fan-out finishes, as it sits on threeAnimator, which starts last. It
 * swaps all four button animators for fan-in versions with the same angles and delays. It then
 * moves the end role to hideFanListener and marks the fan as open.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class FanInEndListener implements Animator.AnimatorListener {

    final FilterFanView owner;

    FanInEndListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The shared listener moves onto the new animator, so the discarded one no longer calls
        // it.
        owner.playAnimator.removeListener(owner.showFanListener);
        owner.playAnimator = owner.createFanInAnimator(owner.playButton, 150);
        owner.playAnimator.addListener(owner.showFanListener);

        owner.oneAnimator = owner.createFanInAnimator(owner.oneButton, 110);
        owner.oneAnimator.setStartDelay(50);

        owner.twoAnimator = owner.createFanInAnimator(owner.twoButton, 70);
        owner.twoAnimator.setStartDelay(100);

        // Detaches itself before the replacement, so the next fold-back ends in FanOutEndListener
        // instead of here.
        owner.threeAnimator.removeListener(this);
        owner.threeAnimator = owner.createFanInAnimator(owner.threeButton, 30);
        owner.threeAnimator.setStartDelay(150);
        owner.threeAnimator.addListener(owner.hideFanListener);

        // FanDialerListener skips opening while fanFinished is true.
        owner.transitioning = false;
        owner.fanFinished = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
