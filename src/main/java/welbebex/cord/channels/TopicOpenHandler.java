package welbebex.cord.channels;

/**
 * Success callback that passes the topic to the manager.
 */
class TopicOpenHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;
    final String topic;

    TopicOpenHandler(ChannelManager owner, String topic)
    {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onResponse(Object o)
    {
        // The response object is ignored; only the topic captured at construction is passed on.
        owner.notifyChannelOpened(topic);
    }
}
