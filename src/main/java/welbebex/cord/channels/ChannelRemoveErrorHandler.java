/*
 * Volley error listener that, when a request fails, drops the item's key from the manager's
 * pendingMessageIds; it reports no error and changes nothing else.
 */
package welbebex.cord.channels;

import welbebex.cord.messaging.SyncMessage;

/**
 * Error callback that clears the pending entry of the item.
 */
class ChannelRemoveErrorHandler implements com.android.volley.Response.ErrorListener
{
    final ChannelManager owner;
    final SyncMessage channelItem;

    ChannelRemoveErrorHandler(ChannelManager owner, SyncMessage channelItem)
    {
        this.owner = owner;
        this.channelItem = channelItem;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {
        // Uses owner.lock, the same lock ChannelSubscribeHandler holds when it removes the key
        // after a success.
        synchronized (owner.lock)
        {
            owner.pendingMessageIds.remove(channelItem.getKey());
        }
    }
}
