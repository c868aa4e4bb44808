package welbebex.cord.channels;

import android.util.Log;

import welbebex.cord.CordApplication;

/**
 * Logs invite request errors.
 */
class InviteErrorHandler implements com.a.a.w
{
    final ChannelInviteTask owner;

    InviteErrorHandler(ChannelInviteTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {
        // The error is logged only when the hockeyEnabled flag is set; otherwise it is dropped.
        if (CordApplication.hockeyEnabled)
        {
            Log.d("inviterequest", "error: " + error);
        }
    }
}
