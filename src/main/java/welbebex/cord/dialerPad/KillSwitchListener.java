/*
 * Handles a successful kill switch response: it saves the flag in the app's private shared
 * preferences with a background apply, then tells listeners through notifyFlagChanged.
 */
package welbebex.cord.dialerPad;

import android.content.Context;
import android.content.SharedPreferences;

class KillSwitchListener implements com.android.volley.Response.Listener<Boolean> {
    final DialerPadManager manager;

    KillSwitchListener(DialerPadManager activity) {
        this.manager = activity;
    }

    @Override
    public void onResponse(Boolean enabled) {
        SharedPreferences prefs = manager.context.getSharedPreferences("welbebex.co.sharedprefs",
                Context.MODE_PRIVATE);
        // Unboxing a null response here throws NullPointerException before any listener is told.
        prefs.edit().putBoolean("welbebex.co.sharedprefs.KILL_SWITCH", enabled).apply();
        manager.notifyFlagChanged(enabled.booleanValue());
    }
}
