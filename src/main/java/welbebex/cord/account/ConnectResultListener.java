/*
 * Volley success callback for the sign-in request. It casts the response to UserData, clears the
 * owner's signup flag, and passes the user with the current access token to the permission
 * requester when one is set.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

/**
 * Passes the signed-in user and the access token on to the listener.
 */
class ConnectResultListener implements Response.Listener {

    final GoogleSignInManager owner;

    ConnectResultListener(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        final UserData cordUser = (UserData) response;
        owner.signupStarted = false;
        if (owner.permissionRequester != null) {
            owner.permissionRequester.notifySearchResult(cordUser, owner.accessToken);
        }
    }
}
