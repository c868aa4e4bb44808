package welbebex.cord.channels;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * The result of a channel load.
 */
public class ChannelLoadResult
{
    // The list of channel items
    public ArrayList<SyncMessage> channels;

    // The list of channel references
    public ArrayList<UserData> channelRefs;

    // The load time, compared with the manager's current load time
    public long timestamp;
}
