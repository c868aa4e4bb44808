package welbebex.cord.channels;

/**
 * An error callback that ignores the error.
 */
class NoOpErrorHandler implements com.a.a.w
{
    final ChannelManager owner;

    NoOpErrorHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {

    }
}
