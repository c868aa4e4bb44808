package welbebex.cord.account;

import com.facebook.ap;
import com.facebook.az;

import org.json.JSONArray;

/**
 * Passes the friends array on without checking it. A null array becomes a null friends report in
 * uploadFacebookFriends.
 */
class FriendsResponseCallback implements ap {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FriendsResponseCallback(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void a(JSONArray jsonArray, az response) {
    this.manager.uploadFacebookFriends(jsonArray, listener);
  }
}
