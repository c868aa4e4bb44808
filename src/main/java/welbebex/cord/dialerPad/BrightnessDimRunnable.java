/*
 * Dims the screen while an audio file plays, as a Runnable posted on the activity's handler. While
 * the UI state reports busy it re-posts itself every 100 ms instead of acting, so the dim waits
 * for the busy phase to end. Once idle, and only with a dialer pad fragment and a playing file, it
 * marks the sensor as near, changes the player's stream type and clears nearPending.
 */
package welbebex.cord.dialerPad;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Runnable which dims the activity screen.
 */
class BrightnessDimRunnable implements Runnable {
    final DialerPadActivity activity;

    BrightnessDimRunnable(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Retries after 100 ms rather than dropping the request; the same instance is re-posted,
        // so it keeps retrying until the state is no longer busy.
        if (activity.uiState.isBusy()) {
            activity.handler.postDelayed(this, 100);
        } else {
            if (activity.dialerPadFragment != null) {
                if (activity.audioPlayerController.isFilePlaying()) {
                    activity.sensorWasNear = true;
                    // The brightness, fullscreen and visibility changes apply only below API 21;
                    // on newer versions only the flag fields and stream type change.
                    if (Build.VERSION.SDK_INT < 21) {
                        WindowManager.LayoutParams lp =
                                activity.getWindow().getAttributes();
                        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView()
                                .findViewById(android.R.id.content);
                        View targetView = root.getChildAt(0);
                        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        lp.screenBrightness = .1f; // 0 = totally dark screen
                        // The content view may have no child yet; hiding is skipped then, but the
                        // window attributes are still applied.
                        if (targetView != null) {
                            targetView.setVisibility(View.INVISIBLE);
                        }
                        activity.getWindow().setAttributes(lp);
                    }
                    activity.audioPlayerController.setStreamType(0);
                    activity.nearPending = false;
                }
            }
        }
    }
}
