/*
 * Runs around a face view's shrink animation. While it runs, the badge is hidden and expanded is
 * set. A normal end sets growth state 2, resets the progress and starts the intro animation, while
 * a cancel expands the view instead.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.view.View;

class ShrinkAnimationListener implements Animator.AnimatorListener
{
    final FaceView owner;


    ShrinkAnimationListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationStart ( final Animator animation )
    {
        owner.expanded = true;
        owner.retained = false;

        if ( owner.badgeView != null )
        {
            owner.badgeView.setVisibility ( View.GONE );
        }
    }


    @Override
    public void onAnimationEnd ( final Animator animation )
    {
        owner.growAnimator = null;
        owner.expanded = false;

        if ( !owner.retained )
        {
            owner.setGrowthState ( 2 );
            owner.resetProgress ();
            owner.animateIn ();
        }
    }


    @Override
    public void onAnimationCancel ( final Animator animation )
    {
        // retained makes the end call that follows a cancel skip the growth step.
        owner.retained = true;
        owner.expand ();
    }


    @Override
    public void onAnimationRepeat ( final Animator animation )
    {
    }
}
