/*
 * Starts Facebook sign-up from ColorPreviewPage and tells the state controller whether a current,
 * unexpired access token was already present.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import com.facebook.AccessToken;

class FacebookSignupClickListener implements View.OnClickListener {

    final ColorPreviewPage owner;

    FacebookSignupClickListener(ColorPreviewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        boolean hasValidToken = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no usable token, login goes through the hidden LoginButton and false is reported.
        // Otherwise only true is reported.
        if (accessToken == null || accessToken.isExpired()) {
            owner.facebookLoginButton.performClick();
        } else {
            hasValidToken = true;
        }
        owner.stateController.notifyLoadingChanged(hasValidToken);
    }
}
