package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class SubscribeErrorLogger implements com.android.volley.Response.ErrorListener
{
    final ChannelManager owner;

    SubscribeErrorLogger(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        // Passes the error to the manager as a subscription error.
        owner.notifySyncError(error);
    }
}
