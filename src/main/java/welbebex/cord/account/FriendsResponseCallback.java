/*
 * Graph friends-request callback that passes the returned array, which may be null, together with
 * the original listener to uploadFacebookFriends; a null array makes that method report
 * onFriendsLoaded(null). The GraphResponse is not read.
 */
package welbebex.cord.account;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

class FriendsResponseCallback implements GraphRequest.GraphJSONArrayCallback {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FriendsResponseCallback(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onCompleted(JSONArray jsonArray, GraphResponse response) {
    this.manager.uploadFacebookFriends(jsonArray, listener);
  }
}
