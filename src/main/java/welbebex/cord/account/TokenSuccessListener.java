/*
 * Volley success listener for the Facebook login request: it casts the response to UserData and
 * reports it, with the token used for login, to every registered listener through onUserSynced.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.facebook.AccessToken;

import welbebex.cord.model.UserData;

class TokenSuccessListener implements Response.Listener {
  final FacebookManager manager;
  final AccessToken accessToken;

  TokenSuccessListener(FacebookManager manager, AccessToken accessToken) {
    this.manager = manager;
    this.accessToken = accessToken;
  }

  @Override
  public void onResponse(Object response) {
    UserData userData = (UserData) response;
    this.manager.notifyAccessToken(userData, accessToken);
  }
}
