/*
 * Tracks the drag-back animation. Its start sets isAnimatingBack and, if the line had expanded to
 * the navbar, asks for fresh dialer data. Its end clears the animator and expanded state and
 * returns both line ends to the resting offset, giving the line no length again.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class DragBackAnimationListener implements Animator.AnimatorListener {
    final DialerLayout dialerLayout;

    DragBackAnimationListener(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator1) {
        dialerLayout.isAnimatingBack = false;
        dialerLayout.dragBackAnimator = null;
        dialerLayout.isExpanded = false;
        dialerLayout.lineStartY = dialerLayout.restingOffset;
        dialerLayout.contentBottomY = dialerLayout.restingOffset;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        dialerLayout.isAnimatingBack = true;
        if (dialerLayout.isExpanded) {
            dialerLayout.refreshDialerData();
        }
    }
}
