/*
 * Drives a face view through its selection animation. At the start, the reply face is loaded, the
 * flags are reset, the ring stroke is set to 1 and the view is marked as playing. When the
 * animation ends cleanly, or is cancelled without read suppression, playing stops and the view
 * either binds its user's first unread message or expands. A cancel also resets the progress and
 * handles the cancelled and endedEarly flags.
 */
package welbebex.cord.ui;

import android.animation.Animator;

import welbebex.cord.messaging.SyncMessage;

class SelectionAnimationListener implements Animator.AnimatorListener
{
    final FaceView owner;


    SelectionAnimationListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationStart ( final Animator animation )
    {
        owner.loadReplyFace ();
        owner.holdAnimating = false;
        owner.suppressRead = false;
        owner.expanded = false;
        // The stroke is 1 px while playing and becomes 1/density afterwards; for example, it is
        // 0.5 at density 2.
        owner.ringPaint.setStrokeWidth( 1f );
        owner.playing = true;
    }


    @Override
    public void onAnimationEnd ( final Animator animation )
    {
        // State is switched back only if the run ended without read suppression, a hold or an
        // early end; the count text is updated in every case.
        if ( !owner.suppressRead && !owner.holdAnimating && !owner.endedEarly )
        {
            owner.ringPaint.setStrokeWidth ( 1f / owner.density );
            owner.playing = false;
            owner.expanded = true;

            if ( owner.userData != null && !owner.userData.getMessages ().isEmpty () )
            {
                final SyncMessage next = owner.userData.getFirstUnreadMessage ();

                if ( next != null )
                {
                    // If the current message equals the first unread one, the view just expands; a
                    // null or different message gets the unread one bound with true.
                    if ( owner.message != null &&
                            ( owner.message == null || owner.message.equals ( next ) ) )
                    {
                        owner.expand ();
                    }
                    else
                    {
                        owner.bindMessage ( next, true );
                    }
                }
                else
                {
                    owner.expand ();
                }
            }
            else
            {
                owner.expand ();
            }
        }
        owner.updateCountText ();
    }


    @Override
    public void onAnimationCancel ( final Animator animation )
    {
        owner.resetProgress ();

        if ( !owner.suppressRead )
        {
            owner.holdAnimating = true;
            owner.ringPaint.setStrokeWidth ( 1f / owner.density );
            owner.playing = false;
            owner.expanded = true;

            // userData must be non-null whenever a cancel reaches this branch.
            if ( !owner.userData.getMessages ().isEmpty () )
            {
                final SyncMessage next = owner.userData.getFirstUnreadMessage ();
                if ( next != null )
                {
                    // With a pending animation, the view goes straight back to idle instead of
                    // binding.
                    if ( !owner.pendingAnimation )
                    {
                        // A highlighted view, or one already showing this message, rebinds it with
                        // false, notifies idle if cancelled and expands; otherwise the message is
                        // bound with true.
                        if ( owner.highlighted ||
                                ( owner.message != null && owner.message != null && next.equals ( owner.message ) ) )
                        {
                            owner.bindMessage ( next, false );
                            if ( owner.cancelled )
                            {
                                owner.notifyIdle ();
                            }
                            owner.expand ();
                        }
                        else
                        {
                            owner.bindMessage ( next, true );
                        }
                    }
                    else
                    {
                        owner.resetToIdle ();
                    }
                }
                else
                {
                    if ( owner.cancelled )
                    {
                        owner.notifyIdle ();
                        owner.cancelled = false;
                    }
                    owner.expand ();
                }
            }
            else
            {
                if ( owner.cancelled )
                {
                    owner.notifyIdle ();
                    owner.cancelled = false;
                }
                // With no messages and an early end, the view is reset to its resting scales (face
                // 0.8, photo two thirds, background 0) and growth state 0 instead of expanding.
                if ( owner.endedEarly )
                {
                    owner.notifyIdle ();
                    owner.setFaceScale ( 0.8f );
                    owner.setPhotoScale ( 0.6666667f );
                    owner.setBackgroundScale ( 0.0f );
                    owner.setGrowthState ( 0 );
                    owner.endedEarly = false;
                    owner.expanded = false;
                }
                else
                {
                    owner.expand ();
                }
            }
        }
    }


    @Override
    public void onAnimationRepeat ( final Animator animation )
    {
    }
}
