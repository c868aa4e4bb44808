/*
 * Animator listener that returns a face view to its resting state when its animation ends. Flags
 * are cleared, the badge is shown again and the growth state is reset to 0. Depending on page type
 * and message state, it then loads a big-heart image, resets the message state or puts back the
 * pinned overlay bitmap. A cancel only clears the animator reference and the expanded flag.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import welbebex.cord.util2.BitmapUtils;

class ChatAnimationEndListener implements Animator.AnimatorListener
{
    final FaceView owner;

    ChatAnimationEndListener( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationStart ( final Animator animation )
    {
    }


    @Override
    public void onAnimationEnd ( final Animator animation )
    {
        owner.expanded = false;
        owner.growAnimator = null;
        owner.notifyClear ();
        owner.highlighted = false;

        if ( owner.badgeView != null )
        {
            owner.badgeView.setVisibility ( View.VISIBLE );
        }

        owner.setGrowthState ( 0 );
        owner.holdAnimating = false;
        owner.retained = false;

        // The big heart is loaded only on a non-zero page type, when there is an unread count and
        // no heart bitmap exists yet.
        if ( owner.pageType != 0 )
        {
            if ( owner.hasUnreadCount () && owner.bigHeartBitmap == null )
            {
                final int color = BitmapUtils.parseColor ( owner.message.getFileName () );
                // When the message's file name is empty, the current user's color is used instead
                // of the parsed one.
                final int resolved =
                        TextUtils.isEmpty ( owner.message.getFileName () ) ? owner.currentUserController.getUserColor () :
                        color;
                owner.loadBigHeart ( resolved );
            }
        }

        // A message with a non-zero attempt count has its state reset to 0 unless the view is in
        // single-message mode.
        if ( owner.message != null && owner.message.getAttempts () != 0 && !owner.isInSingleMessage () )
        {
            owner.setMessageState ( 0 );
        }

        // For pinned users, the overlay bitmap replaces the face bitmap on screen.
        if ( owner.userData != null && owner.userData.isPinned () && owner.overlayBitmap != null )
        {
            owner.faceBitmap = owner.overlayBitmap;
            owner.invalidate ();
        }
    }


    @Override
    public void onAnimationCancel ( final Animator animation )
    {
        owner.growAnimator = null;
        owner.expanded = false;

    }


    @Override
    public void onAnimationRepeat ( final Animator animation )
    {
    }
}
