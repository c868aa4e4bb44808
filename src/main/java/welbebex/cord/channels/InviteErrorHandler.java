/*
 * Volley error listener for invite requests that writes the error to the debug log only while
 * CordApplication.hockeyEnabled is set, and otherwise drops it.
 */
package welbebex.cord.channels;

import android.util.Log;

import welbebex.cord.CordApplication;

/**
 * Logs invite request errors.
 */
class InviteErrorHandler implements com.android.volley.Response.ErrorListener
{
    final ChannelInviteTask owner;

    InviteErrorHandler(ChannelInviteTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        if (CordApplication.hockeyEnabled)
        {
            Log.d("inviterequest", "error: " + error);
        }
    }
}
