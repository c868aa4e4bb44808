/*
 * Clears the layout's expandAnimator reference when the expand animation ends, which also happens
 * after a cancel; the other callbacks do nothing.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class ExpandAnimationListener implements Animator.AnimatorListener {
    final DialerLayout dialerLayout;

    ExpandAnimationListener(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onAnimationEnd(Animator animator1) {
        dialerLayout.expandAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
