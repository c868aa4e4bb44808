package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the auth error and requests a new access token.
 */
class GooglePlusErrorListener implements Response.ErrorListener {
    final GoogleSignInManager owner;

    GooglePlusErrorListener(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * Any error, of any kind, triggers a new token request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        owner.log("google plus auth error!");
        owner.requestAccessTokenAsync();
    }
}
