/*
 * Handles the result of a Facebook login: on success it fetches the profile only when
 * isPlaybackPaused was set, then clears that flag. Cancel and error leave the flag as it is.
 */
package welbebex.cord.dialerPad;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final DialerPadActivity activity;

    FacebookLoginCallback(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        if (activity.isPlaybackPaused) {
            activity.fetchFacebookProfile();
        }
        activity.isPlaybackPaused = false;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {

    }
}
