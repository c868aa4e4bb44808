/*
 * Relays message-manager events into the dialer layout. A sync start runs the navbar refresh
 * animation on the main thread. Item lists and added messages are applied only while the dialer
 * pad is not engaged. Finish, pause and channel updates keep the navbar open, and finish also uses
 * any pending status message to clear that contact's notification.
 */
package welbebex.cord.ui;

import android.os.Looper;
import android.text.TextUtils;

import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class DialerDataListener extends MessageListenerAdapter {
    final DialerLayout dialerLayout;

    DialerDataListener(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onStart() {
        // startRefreshAnimation touches views, so a call from another thread is posted to the
        // navbar's queue instead of being run directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            dialerLayout.navBar.post(new ShowNavBarRunnable(this));
        } else {
            dialerLayout.navBar.startRefreshAnimation(null);
        }
    }

    @Override
    public void onMessagesChanged(ArrayList<UserData> arrayList) {
        if (!dialerLayout.dialerPadController.isEngaged()) {
            dialerLayout.setDialerArrayList(arrayList);
        }
    }

    @Override
    public void onChannelUpdated(com.android.volley.VolleyError parseQuery) {
        dialerLayout.navBar.markKeepOpen();
    }

    @Override
    public void onMessageAdded(SyncMessage messageData, UserData cordUser) {
        if (!dialerLayout.dialerPadController.isEngaged()) {
            // Posted rather than applied at once, so the adapter change runs on the UI thread.
            dialerLayout.post(new MessageAddedRunnable(this, messageData, cordUser));
        }
    }

    @Override
    public void onFinish() {
        dialerLayout.navBar.markKeepOpen();
        if (!TextUtils.isEmpty(dialerLayout.dialerPadController.getStatusMessage())) {
            dialerLayout.clearMessageNotification(dialerLayout.dialerPadController.getStatusMessage());
        }
    }

    @Override
    public void onPause() {
        dialerLayout.navBar.markKeepOpen();
    }
}
