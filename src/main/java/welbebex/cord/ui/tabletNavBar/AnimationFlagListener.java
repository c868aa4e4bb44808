/*
 * Holds the nav bar's pendingState true from the start to the end of the animator it is attached
 * to.
 */
package welbebex.cord.ui.tabletNavBar;

import android.animation.Animator;

class AnimationFlagListener implements Animator.AnimatorListener {
    final TabletNavBarView  outer;

    AnimationFlagListener(TabletNavBarView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel too, so a cancelled run also clears
        // the flag.
        outer.pendingState = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        outer.pendingState = true;
    }
}
