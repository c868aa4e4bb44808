/*
 * Tracks the snap back animation for AnimatedView. It sets snapBackRunning when the animation
 * starts and starts the favorites sync if the pull had reached expand.
 */
package welbebex.cord.ui.home;

import android.animation.Animator;

class SnapBackAnimatorListener implements Animator.AnimatorListener {
    final AnimatedView animatedView;
    SnapBackAnimatorListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        animatedView.snapBackRunning = true;
        if (animatedView.expanding) {
            animatedView.syncFavorites();
        }
    }

    /**
     * Android also calls this after a cancel. It clears both flags, drops the animator and
     * collapses the line to its rest position, which readies the view for the next pull.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        animatedView.snapBackRunning = false;
        animatedView.snapBackAnimator = null;
        animatedView.expanding = false;
        animatedView.lineStart = animatedView.lineEnd = animatedView.restOffset;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
