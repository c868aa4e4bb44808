/*
 * Like AnimationFlagListener, keeps pendingState true while the animation runs; its end also hides
 * the tertiary buttons if the bar was showing them.
 */
package welbebex.cord.ui.tabletNavBar;

import android.animation.Animator;

class PendingActionAnimationListener implements Animator.AnimatorListener {
    final TabletNavBarView outer;

    PendingActionAnimationListener(TabletNavBarView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outer.pendingState = false;
        if (outer.isShowing) {
            // isShowing is cleared first, so the hiding runs once per showing even if several
            // animations end.
            outer.isShowing = false;
            outer.hideTertiaryButtons();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        outer.pendingState = true;
    }
}
