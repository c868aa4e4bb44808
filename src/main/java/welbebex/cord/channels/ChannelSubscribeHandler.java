package welbebex.cord.channels;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

/**
 * Success callback that updates the item and informs the manager according to the mode.
 */
class ChannelSubscribeHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;
    final SyncMessage channelItem;
    final String channelId;
    final int mode;
    final UserData channelRef;

    ChannelSubscribeHandler(ChannelManager owner, SyncMessage channelItem, String channelId, int mode, UserData channelRef)
    {
        this.owner = owner;
        this.channelItem = channelItem;
        this.channelId = channelId;
        this.mode = mode;
        this.channelRef = channelRef;
    }

    @Override
    public void onResponse(Object o)
    {
        // The item update, the pending-entry removal and the manager calls all run under the
        // manager's lock so they stay consistent with other handlers that change the pending
        // entries.
        synchronized (owner.lock)
        {
            channelItem.setSubject(channelId);
            // Clearing the pending entry lets the item be requested again; this happens for every
            // mode, including unknown ones.
            owner.pendingMessageIds.remove(channelItem.getKey());

            // Mode 0 reports the item as added, modes 1 and 2 as removed and then updated (as
            // fetchMessageFile does), and any other mode changes nothing beyond the steps above.
            switch (mode)
            {
                case 0:
                    owner.notifyMessageAdded(channelItem, channelRef);
                    break;
                case 1:
                case 2:
                    owner.notifyMessageRemoved(channelItem, channelRef);
                    owner.notifyMessageUpdated(channelItem, channelRef);
                    break;
                default:
                    break;
            }
        }
    }
}
