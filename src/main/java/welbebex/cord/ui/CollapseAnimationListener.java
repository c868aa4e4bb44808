/*
 * Tracks a collapse animation on a face view. Expanded is true while it runs, and the view settles
 * once it ends or is cancelled.
 */
package welbebex.cord.ui;

import android.animation.Animator;

class CollapseAnimationListener implements Animator.AnimatorListener
{
    final FaceView owner;


    CollapseAnimationListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationStart ( final Animator animation )
    {
        owner.expanded = true;
        owner.retained = false;
    }


    @Override
    public void onAnimationEnd ( final Animator animation )
    {
        owner.growAnimator = null;
        owner.expanded = false;
        if ( !owner.retained )
        {
            owner.settle ();
        }
    }


    @Override
    public void onAnimationCancel ( final Animator animation )
    {
        // Setting retained before settling makes the end callback that Android sends after a
        // cancel skip a second settle.
        owner.retained = true;
        owner.settle ();
    }


    @Override
    public void onAnimationRepeat ( final Animator animation )
    {
    }
}
