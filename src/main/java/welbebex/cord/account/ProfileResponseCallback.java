/*
 * Graph profile-request callback that starts the picture step. A null profile object ends the flow
 * with no callback; otherwise the listener, if any, gets onProfileLoaded, and a Graph picture URL
 * at height 720 is built from the id, passed through AppConfig.outsideUrl and handed to
 * fetchFacebookPicture with the same token and listener.
 */
package welbebex.cord.account;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import welbebex.cord.config.AppConfig;

import org.json.JSONObject;

class ProfileResponseCallback implements GraphRequest.GraphJSONObjectCallback {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;
  final AccessToken token;

  ProfileResponseCallback(
      FacebookManager manager, FacebookAuthCallbacks listener, AccessToken token) {
    this.manager = manager;
    this.listener = listener;
    this.token = token;
  }

  @Override
  public void onCompleted(JSONObject graphObject, GraphResponse response) {
    if (graphObject != null) {
      if (this.listener != null) {
        this.listener.onProfileLoaded(this.token, graphObject);
      }
      String imageUrl = AppConfig.outsideUrl("https://graph.facebook.com/"
          + graphObject.optString("id")
          + "/picture?type=square&height=720");
      this.manager.fetchFacebookPicture(imageUrl, this.token, graphObject, this.listener);
    }
  }
}
