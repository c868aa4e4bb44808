/*
 * Forwards page and channel loading events to the main screen: channel results go to the adapter,
 * page data is shown through a posted ShowMessageTask, and the nav bar is cleared or reset as
 * loading starts, ends, fails or resets. While the dialer pad is engaged, incoming page data only
 * sets the activity controller refreshing.
 */
package welbebex.cord.ui;

import android.os.Looper;

import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.messaging.PageEventListener;
import welbebex.cord.messaging.SyncMessage;

class MainScreenDataListener extends PageEventListener {
    final MainScreen mainScreen;

    MainScreenDataListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onTextRequestReady(ChannelLoadResult result) {
        mainScreen.adapter.showChannels(result);
    }

    @Override
    public void onPageReady(SyncMessage data) {
        if (mainScreen.dialerPadController.isEngaged()) {
            mainScreen.activityDataController.setRefreshing(true);
        } else {
            mainScreen.post(new ShowMessageTask(this, data));
        }
    }

    @Override
    public void onStart() {
        // The nav bar is touched directly only on the main looper; from any other thread the clear
        // is posted to the view instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainScreen.post(new ClearNavBarTask(this));
        } else
            mainScreen.getNavBar().setMessage(null);
    }

    @Override
    public void onCancelled(com.android.volley.VolleyError e) {
        mainScreen.getNavBar().reset();
    }

    @Override
    public void onReset() {
        mainScreen.activityDataController.clear();
        mainScreen.getNavBar().reset();
    }

    @Override
    public void onFinish() {
        mainScreen.activityDataController.setRefreshing(true);
        mainScreen.getNavBar().reset();
    }
}
