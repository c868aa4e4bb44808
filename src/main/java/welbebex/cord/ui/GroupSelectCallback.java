/*
 * A listener that, when completed, hands a notification's recipient to the dialer pad controller
 * of the owning activity row.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.Notification2;

/**
 * Opens the group a notification is about; the group is the notification's recipient.
 */
class GroupSelectCallback extends ResultListener {
	final ActivityEventView outer;
	final Notification2 notification;

	GroupSelectCallback(ActivityEventView outer, Notification2 notif) {
		this.outer = outer;
		this.notification = notif;
	}

	@Override
	public void onComplete() {
		// A notification without a recipient does nothing; otherwise the recipient's cord key and
		// level go to notifyEntryAdded with false.
		if (notification.getRecipient() != null) {
			outer.dialerPadController.notifyEntryAdded(notification.getRecipient().getCordKey(), notification.getRecipient().getLevel(), false);
		}
	}
}
