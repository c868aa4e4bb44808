package welbebex.cord.ui;

import android.animation.Animator;
import android.view.View;

/**
 * Sits on the play button's animator in both the fan-out and the fan-in set. The fan shows as
 * soon as the first button moves, and the view is told when that button has settled.
 */
class PlayButtonAnimatorListener implements Animator.AnimatorListener {

    final FilterFanView owner;

    PlayButtonAnimatorListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.onFanSettled();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
