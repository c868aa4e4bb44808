/*
 * Undoes the dimming done for a playing file, also as a handler Runnable that re-posts itself
 * every 100 ms while the UI state is busy. Once idle with a dialer pad fragment present, it always
 * clears sensorWasNear and farPending, and sets stream type 3 only when the current user is
 * offline. sensorWasNear is the flag MessagePagerListener.onHidden checks before posting a
 * restore.
 */
package welbebex.cord.dialerPad;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Runnable which restores the screen brightness.
 */
class BrightnessRestoreRunnable implements Runnable {
    final DialerPadActivity activity;

    BrightnessRestoreRunnable(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.uiState.isBusy()) {
            activity.handler.postDelayed(this, 100);
        } else {
            if (activity.dialerPadFragment != null) {
                // Below API 21 the fullscreen flag is cleared, keep-screen-on stays set and the
                // content view is shown again, mirroring the dim step.
                if (Build.VERSION.SDK_INT < 21) {
                    WindowManager.LayoutParams lp =
                            activity.getWindow().getAttributes();
                    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView()
                            .findViewById(android.R.id.content);
                    View targetView = root.getChildAt(0);
                    lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    lp.screenBrightness = -1f; // no brightness override
                    if (targetView != null) {
                        targetView.setVisibility(View.VISIBLE);
                    }
                    activity.getWindow().setAttributes(lp);
                }
                activity.sensorWasNear = false;
                // Requires a current user, since the result of getCurrentUser() is dereferenced
                // directly.
                if (!activity.currentUserController.getCurrentUser()
                        .isOnline()) {
                    activity.audioPlayerController.setStreamType(3);
                }
                activity.farPending = false;
            }
        }
    }
}
