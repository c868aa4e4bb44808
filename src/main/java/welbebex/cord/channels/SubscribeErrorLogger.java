package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class SubscribeErrorLogger implements com.a.a.w
{
    final ChannelManager owner;

    SubscribeErrorLogger(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {
        // Passes the error to the manager as a subscription error.
        owner.onSubscriptionError(error);
    }
}
