package welbebex.cord.account;

import com.a.a.x;
import com.facebook.AccessToken;

import welbebex.cord.model.UserData;

/**
 * Success handler for sendFacebookCredentials. It assumes the response is UserData and broadcasts
 * it with the original token.
 */
class TokenSuccessListener implements x {
  final FacebookManager manager;
  final AccessToken accessToken;

  TokenSuccessListener(FacebookManager manager, AccessToken accessToken) {
    this.manager = manager;
    this.accessToken = accessToken;
  }

  @Override
  public void a(Object response) {
    UserData userData = (UserData) response;
    this.manager.notifyAccessToken(userData, accessToken);
  }
}
