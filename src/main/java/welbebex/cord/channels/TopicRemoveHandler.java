package welbebex.cord.channels;

/**
 * Success callback that passes the topic to the manager.
 */
class TopicRemoveHandler implements com.a.a.x
{
    final ChannelManager owner;
    final String topic;

    TopicRemoveHandler(ChannelManager owner, String topic)
    {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void a(Object o)
    {
        // The topic captured at construction is passed on; the response object is ignored.
        owner.notifyChannelClosed(topic);
    }
}
