package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class ChannelErrorForwarder implements com.android.volley.Response.ErrorListener
{
    final ChannelManager owner;

    ChannelErrorForwarder(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        // Passes the error on as a received error.
        owner.notifyErrorReceived(error);
    }
}
