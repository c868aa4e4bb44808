package welbebex.cord.channels;

/**
 * Success callback that passes the topic to the manager.
 */
class TopicRemoveHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;
    final String topic;

    TopicRemoveHandler(ChannelManager owner, String topic)
    {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onResponse(Object o)
    {
        // The topic captured at construction is passed on; the response object is ignored.
        owner.notifyChannelClosed(topic);
    }
}
