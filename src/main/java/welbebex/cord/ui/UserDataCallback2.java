/*
 * Once the user-data request for an activity event completes, tells the dialer pad controller
 * about an entry for the notification's user, passing its cord key, its level and false.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.Notification2;

class UserDataCallback2 extends ResultListener {
	final ActivityEventView outer;
	final Notification2 notification;


	UserDataCallback2(ActivityEventView outer, Notification2 notif) {
		this.outer = outer;
		this.notification = notif;
	}


	@Override
	public void onComplete() {
		outer.dialerPadController.notifyEntryAdded(notification.getUser().getCordKey(), notification.getUser().getLevel(), false);
	}
}
