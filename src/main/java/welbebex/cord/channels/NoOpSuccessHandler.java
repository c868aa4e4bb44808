package welbebex.cord.channels;

/**
 * A success callback that ignores the response.
 */
class NoOpSuccessHandler implements com.a.a.x
{
    final ChannelManager owner;

    NoOpSuccessHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(Object o)
    {
    }
}
