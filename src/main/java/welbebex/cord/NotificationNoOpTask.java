/*
 * TimestampHolder subclass whose onChanged override is empty, so a change delivered to it causes
 * no action. It keeps only a NotificationBroadcastReceiver reference.
 */
package welbebex.cord;

import welbebex.cord.callback2.TimestampHolder;

class NotificationNoOpTask extends TimestampHolder {

    /* Member Variables
     ******************************************************************************************/

    final NotificationBroadcastReceiver receiver;

    /* Constructors
     ******************************************************************************************/

    NotificationNoOpTask(NotificationBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onChanged() {
    }
}
