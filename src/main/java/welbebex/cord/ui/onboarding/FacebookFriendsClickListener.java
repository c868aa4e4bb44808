/*
 * Starts the Facebook friend sync on ColorScrollPage and reports to the state controller whether a
 * usable access token already existed.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import com.facebook.AccessToken;

class FacebookFriendsClickListener implements View.OnClickListener {

    final ColorScrollPage owner;

    FacebookFriendsClickListener(ColorScrollPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Starts as true and is cleared only when the login flow has to start.
        boolean hasValidToken = true;
        // The row shows sync state 1 and the phone-verified flag is set before the token check, so
        // both happen on every tap.
        owner.facebookFriendsButton.setSyncState(1);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        owner.stateController.setPhoneVerified(true);
        // A missing or expired token starts login through the hidden LoginButton.
        if (accessToken == null || accessToken.isExpired()) {
            owner.facebookLoginButton.performClick();
            hasValidToken = false;
        }
        owner.stateController.notifyLoadingChanged(hasValidToken);
    }
}
