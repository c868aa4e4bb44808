package welbebex.cord.channels;

/**
 * Error callback that passes the error to the manager.
 */
class UnsubscribeErrorLogger implements com.a.a.w
{
    final ChannelManager owner;

    UnsubscribeErrorLogger(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error)
    {
        // Passes the error to the manager as an unsubscription error.
        owner.onUnsubscriptionError(error);
    }
}
