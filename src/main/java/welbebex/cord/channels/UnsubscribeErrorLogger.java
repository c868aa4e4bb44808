package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class UnsubscribeErrorLogger implements com.android.volley.Response.ErrorListener
{
    final ChannelManager owner;

    UnsubscribeErrorLogger(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        // Passes the error to the manager as an unsubscription error.
        owner.notifyUnsyncError(error);
    }
}
