package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class ChannelErrorForwarder implements com.a.a.w
{
    final ChannelManager owner;

    ChannelErrorForwarder(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {
        // Passes the error on as a received error.
        owner.notifyErrorReceived(error);
    }
}
