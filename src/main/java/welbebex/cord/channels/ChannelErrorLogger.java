package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class ChannelErrorLogger implements com.android.volley.Response.ErrorListener
{
    final ChannelManager owner;

    ChannelErrorLogger(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        // Passes the error to the manager without logging it.
        owner.notifyLoadError(error);
    }
}
