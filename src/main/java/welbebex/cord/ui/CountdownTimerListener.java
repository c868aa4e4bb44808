/*
 * Reacts to a change of the held timestamp. A positive value sets suppressRead and starts the face
 * view's progress from that timestamp. Zero or below clears suppressRead and restarts the
 * progress.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.TimestampHolder;

class CountdownTimerListener extends TimestampHolder
{

    final FaceView owner;


    CountdownTimerListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onChanged ()
    {
        if ( getTimestamp () > 0L )
        {
            owner.suppressRead = true;
            owner.startProgress ( getTimestamp () );
        }
        else
        {
            owner.suppressRead = false;
            owner.restartProgress ();
        }
    }
}
