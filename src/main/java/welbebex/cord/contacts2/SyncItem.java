/*
 * Plain holder pairing a contact, a channel load result and a timestamp.
 */
package welbebex.cord.contacts2;

import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.model.UserData;

public class SyncItem {
	public UserData contact;
	public ChannelLoadResult channel;
	public long timestamp;
}
