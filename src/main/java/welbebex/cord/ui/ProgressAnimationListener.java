/*
 * Keeps an activity event view's animating flag true while its settle animation runs, and drops
 * the animator reference when the animation ends. A cancel does nothing here, because Android
 * follows a cancel with an end call that does this cleanup.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class ProgressAnimationListener implements Animator.AnimatorListener
{
    final ActivityEventView owner;


    ProgressAnimationListener ( final ActivityEventView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationStart ( final Animator animator )
    {
        owner.animating = true;
    }


    @Override
    public void onAnimationEnd ( final Animator animator )
    {
        owner.settleAnimator = null;
        owner.animating = false;
    }


    @Override
    public void onAnimationCancel ( final Animator animator )
    {
    }


    @Override
    public void onAnimationRepeat ( final Animator animator )
    {
    }
}
