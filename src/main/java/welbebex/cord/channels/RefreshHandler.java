/*
 * Volley success listener that ignores the response body and calls notifyDraftChanged on the
 * manager for each successful response.
 */
package welbebex.cord.channels;

/**
 * Success callback that notifies the manager.
 */
class RefreshHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;

    RefreshHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o)
    {
        owner.notifyDraftChanged();
    }
}
