package welbebex.cord.channels;

/**
 * Receives notifications from the broadcaster.
 */
public abstract class ChannelRowListener
{
    /**
     * Called for each dispatched value.
     * @param rowId The value.
     */
    public void onRowChanged(int rowId)
    {
    }
}
