/*
 * Volley error listener for the Facebook profile picture download. It carries the token, profile
 * fields and listener captured when the request was built, and on any error it goes straight on to
 * signUpWithFacebook with them, so signup proceeds without a picture and onPictureLoaded is not
 * called.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;

import org.json.JSONObject;

class PictureErrorListener implements Response.ErrorListener {
  final FacebookManager manager;
  final AccessToken token;
  final String userId;
  final String name;
  final String email;
  final JSONObject profile;
  final FacebookAuthCallbacks listener;

  PictureErrorListener(
      FacebookManager manager, AccessToken token, String userId,
      String name, String email, JSONObject profile, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.token = token;
    this.userId = userId;
    this.name = name;
    this.email = email;
    this.profile = profile;
    this.listener = listener;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    this.manager.signUpWithFacebook(this.token, this.userId, this.name, this.email,
        this.profile, this.listener);
  }
}
