/*
 * Retry callback registered when READ_CONTACTS is missing. The token from the first attempt is not
 * kept, so onComplete reads the current access token again and repeats fetchFacebookFriends.
 */
package welbebex.cord.account;

import com.facebook.AccessToken;

import welbebex.cord.callback2.ResultListener;

class FacebookTokenRetry extends ResultListener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FacebookTokenRetry(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onComplete() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    this.manager.fetchFacebookFriends(accessToken, this.listener);
  }
}
