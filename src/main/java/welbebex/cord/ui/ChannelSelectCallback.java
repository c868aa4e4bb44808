/*
 * A ResultListener that, when completed, makes the notification's channel current, announces it as
 * selected and reloads its data.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.channels.Channel;
import welbebex.cord.model.Notification2;

/**
 * Opens the channel a notification is about, the way a channel picked from the channel list is
 * opened.
 */
class ChannelSelectCallback extends ResultListener {
	final ActivityEventView outer;
	final Notification2 notification;

	ChannelSelectCallback(ActivityEventView outer, Notification2 notif) {
		this.outer = outer;
		this.notification = notif;
	}

	@Override
	public void onComplete() {
		// When the notification has no channel, completion does nothing.
		Channel channel = notification.getCord();
		if (channel != null) {
			// Made current before onChannelSelected and the reload, so both run with this channel
			// already current.
			outer.channelDataController.setCurrentChannel(channel);
			outer.channelDataController.onChannelSelected(channel);
			outer.channelDataController.reloadChannelData();
		}
	}
}
