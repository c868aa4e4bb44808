package welbebex.cord.connectivity;

import welbebex.cord.base.IdAssigner;

/**
 * Base listener for connectivity changes.
 */
public abstract class ConnectivityListener extends IdAssigner
{
    /**
     * Called when connectivity has been restored.
     */
    public void onConnected()
    {
    }

    /**
     * Called when connectivity has been lost.
     */
    public void onDisconnected()
    {
    }
}
