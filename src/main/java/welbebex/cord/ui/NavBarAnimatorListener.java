/*
 * Mirrors the life of a refresh animation into fields of a NavBar and runs an optional callback
 * when the animation ends. The fields are shared with NavBar, which reads them while drawing.
 */
package welbebex.cord.ui;

import android.animation.Animator;

import welbebex.cord.callback2.ResultListener;

/**
 * Tracks the nav bar's refresh animation. The animation repeats until markKeepOpen asks it to
 * stop; it then ends after the current cycle and the callback, if any, is told.
 */
class NavBarAnimatorListener implements Animator.AnimatorListener {

    final NavBar navBar;
    final ResultListener callback;

    NavBarAnimatorListener(NavBar navBar, ResultListener callback) {
        this.navBar = navBar;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        navBar.refreshing = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // keepOpen is checked only at a repeat boundary, so a stop request waits for the running
        // cycle to finish; end() then jumps to the final value and triggers onAnimationEnd.
        if (navBar.keepOpen) {
            animator.end();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        navBar.refreshing = false;
        navBar.keepOpen = false;
        // Clearing keepOpen and the animator reference lets a later refresh start from a clean
        // state. A cancel also reaches this method, because Animator calls onAnimationEnd after
        // onAnimationCancel.
        navBar.refreshAnimator = null;
        navBar.invalidate();
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
