package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Logs the auth error and requests a new access token.
 */
class GooglePlusErrorListener implements w {
    final GoogleSignInManager owner;

    GooglePlusErrorListener(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * Any error, of any kind, triggers a new token request.
     */
    @Override
    public void a(ac error) {
        owner.log("google plus auth error!");
        owner.requestAccessTokenAsync();
    }
}
