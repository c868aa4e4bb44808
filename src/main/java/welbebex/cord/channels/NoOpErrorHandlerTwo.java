package welbebex.cord.channels;

/**
 * A second error callback that ignores the error.
 */
class NoOpErrorHandlerTwo implements com.a.a.w
{
    final ChannelManager owner;

    NoOpErrorHandlerTwo(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {

    }
}
