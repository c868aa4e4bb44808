/*
 * Tracks MessageStripView's snap animation. Its start sets snapping and reloads new channel data
 * if the pull passed the return threshold. Its end clears all the flags and rests both line ends
 * at restOffset.
 */
package welbebex.cord.ui;

import android.animation.Animator;

final class MessageSnapListener implements Animator.AnimatorListener {
    final MessageStripView outer;

    MessageSnapListener(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        outer.snapping = true;

        if (outer.returning) {
            outer.refreshChannel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outer.snapping = false;
        outer.snapAnimator = null;
        outer.returning = false;
        outer.lineStartY = outer.restOffset;
        outer.lineEndY = outer.restOffset;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
