/*
 * Background task that invalidates the cached access token through GoogleAuthUtil off the main
 * thread. Back on the main thread, it marks the token for refetching, reconnects the API client if
 * it is connected, and clears the signup flag.
 */
package welbebex.cord.account;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Clears the access token and disconnects the API client.
 */
class ClearTokenTask extends AsyncTask<Void, Void, Boolean> {

    final GoogleSignInManager owner;

    ClearTokenTask(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchClearToken(params);
    }

    @Override
    protected void onPostExecute(Boolean aVoid) {
        onTokenCleared(aVoid);
    }

    protected Boolean fetchClearToken(Void... params) {
        try {
            com.google.android.gms.auth.GoogleAuthUtil.clearToken(owner.context, owner.accessToken);
            // This line runs only when clearToken returns normally, so a failed clear leaves the
            // old token on the owner.
            owner.accessToken = null;
        } catch (com.google.android.gms.auth.GoogleAuthException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * This runs whatever the result, so the flags are reset even when clearing failed.
     */
    protected void onTokenCleared(Boolean result) {
        owner.shouldFetchAccessToken = true;
        owner.log("done clearing token, trying to clear default accct and reconnect...");
        if (owner.apiClient != null && owner.apiClient.isConnected()) {
            owner.apiClient.reconnect();
        }
        owner.signupStarted = false;
    }
}
