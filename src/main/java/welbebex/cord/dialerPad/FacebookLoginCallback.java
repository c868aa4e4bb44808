package welbebex.cord.dialerPad;

import com.facebook.s;
import com.facebook.u;
import com.facebook.login.y;

class FacebookLoginCallback implements s<y> {
    final DialerPadActivity activity;

    FacebookLoginCallback(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(y loginResult) {
        // The profile is fetched only when the flag was set before login, and the flag is cleared
        // on every successful login.
        if (activity.isPlaybackPaused) {
            activity.fetchFacebookProfile();
        }
        activity.isPlaybackPaused = false;
    }

    /**
     * Cancel and error callbacks deliberately do nothing.
     */
    @Override
    public void a() {

    }

    @Override
    public void a(u exception) {

    }
}
