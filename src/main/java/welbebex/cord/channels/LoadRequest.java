/*
 * Input to a load: the adapter's rows at request time and the incoming channels.
 */
package welbebex.cord.channels;

import welbebex.cord.messaging.SyncMessage;

import java.util.ArrayList;

public class LoadRequest {
    ArrayList<SyncMessage> currentItems;
    ChannelLoadResult source;
}
