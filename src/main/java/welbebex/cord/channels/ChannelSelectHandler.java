package welbebex.cord.channels;

/**
 * Success callback that passes a received channel to the manager.
 */
class ChannelSelectHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;

    ChannelSelectHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o)
    {
        // The response is cast to Channel, so a response of another type throws
        // ClassCastException.
        Channel channel = (Channel) o;

        // A null response is ignored, so no update is sent for it.
        if (channel != null)
        {
            owner.notifyChannelUpdated(channel);
        }
    }
}
