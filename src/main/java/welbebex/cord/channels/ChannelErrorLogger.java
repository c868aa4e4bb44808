package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class ChannelErrorLogger implements com.a.a.w
{
    final ChannelManager owner;

    ChannelErrorLogger(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {
        // Passes the error to the manager without logging it.
        owner.onSaveChannelError(error);
    }
}
