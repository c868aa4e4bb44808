package welbebex.cord.channels;

/**
 * Success callback that passes the topic to the manager.
 */
class TopicSubscribeHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;
    final String topic;

    TopicSubscribeHandler(ChannelManager owner, String topic)
    {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onResponse(Object o)
    {
        // Passes the captured topic to the rename notification; the response object is ignored.
        owner.notifyChannelRenamed(topic);
    }
}
