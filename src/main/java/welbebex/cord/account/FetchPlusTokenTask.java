/*
 * Background task that requests an OAuth2 token for the signed-in account's Google+ scopes off the
 * main thread. It delivers the result, which may be null, to the sign-in manager on the main
 * thread. A recoverable auth failure instead sends its recovery intent to the permission
 * requester.
 */
package welbebex.cord.account;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Retrieve the Google+ token.
 */
class FetchPlusTokenTask extends AsyncTask<Void, Void, String> {
    final GoogleSignInManager owner;

    FetchPlusTokenTask(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchPlusToken(params);
    }

    @Override
    protected void onPostExecute(String s) {
        onPlusTokenFetched(s);
    }

    protected String fetchPlusToken(Void... params) {
        String token = null;
        try {
            // Both scopes are joined with a space after the oauth2: prefix, which makes a single
            // scope string for getToken.
            String scope = String.format("oauth2:%s",
                    "https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/plus.login");
            token = com.google.android.gms.auth.GoogleAuthUtil.getToken(
                    owner.context, com.google.android.gms.plus.Plus.AccountApi.getAccountName(owner.apiClient), scope);
        } catch (IOException transientEx) {
            owner.log("IOException!: " + transientEx);

        } catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
            owner.log("Userrecoverable...");
            // hand the recovery intent to the listener
            Intent recover = e.getIntent();
            if (owner.permissionRequester != null) {
                owner.permissionRequester.notifyIntent(recover);
            }
        } catch (com.google.android.gms.auth.GoogleAuthException e) {
            owner.log("Google auth exeception!: " + e);

        } catch (Exception e) {
            owner.log("Runtime exception! " + e);
        }
        // The token is null after any caught exception, so onAccessTokenReceived must cope with a
        // missing token.
        return token;
    }

    protected void onPlusTokenFetched(String accessToken) {
        owner.onAccessTokenReceived(accessToken);
    }
}
