/*
 * When a user loads, sets the analytics user ID on the app tracker to that user's cord key. A null
 * user or an empty key leaves the tracker unchanged.
 */
package welbebex.cord;

import android.text.TextUtils;

import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;

class AnalyticsUserListener extends UserListener {

    final CordApplication application;

    AnalyticsUserListener(CordApplication appInstance)
    {

        this.application = appInstance;

    }

    @Override
    public void onUserLoaded(UserData user) {

        if (user != null && !TextUtils.isEmpty(user.getCordKey()))
        {
            //set the user ID for analytics

            CordApplication.getTracker(TrackerId.APP_TRACKER).set("&uid", user.getCordKey());

        }

    }

}
