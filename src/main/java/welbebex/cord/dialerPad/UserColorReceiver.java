/*
 * Receives color broadcasts and acts only on those flagged as the user's final pick: it stores the
 * color string in private shared preferences and sets the activity's accent color from the integer
 * extra. Broadcasts without the flag change nothing.
 */
package welbebex.cord.dialerPad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Broadcast receiver for user-selected colors
 */
class UserColorReceiver extends BroadcastReceiver {
    final DialerPadActivity activity;

    UserColorReceiver(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing color extra defaults to 0 and a missing string to null; the flag defaults to
        // false, so an intent without it is ignored.
        int color = intent.getIntExtra("welbebex.intent.extra.COLOR", 0);
        String colorString = intent.getStringExtra("welbebex.intent.extra.COLOR_STRING");
        boolean isFinal = intent.getBooleanExtra(
                "welbebex.intent.extra.COLOR_PICK_FROM_USER", false);

        // Store color in preferences
        if (isFinal) {
            final SharedPreferences prefs = activity.getSharedPreferences(
                    "welbebex.co.sharedprefs", Context.MODE_PRIVATE);
            // apply() writes asynchronously, so the accent updates without waiting for the
            // preference write.
            prefs.edit().putString("welbebex.co.sharedprefs.KEY_USER_COLOR", colorString).apply();
        }

        if (isFinal) {
            activity.setAccentColor(color);
        }
    }
}
